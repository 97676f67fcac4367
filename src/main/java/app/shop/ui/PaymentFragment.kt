/*
 * Shows the amount due and starts checkout: the total from cartTotal plus the stored shipping
 * method's cost and tax, in the store's currency symbol. Pay opens OrderFragment, which places the
 * order as soon as it is created.
 */
package app.shop.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.lifecycle.ViewModel
import app.demolinkdimos.android.R
import m5.BaseFragment
import m5.requiredView
import n5.PaymentBinding
import q5.CartStorage

/** The payment step: the amount to pay, cart and chosen shipping, and Pay, which places the order. */
class PaymentFragment : BaseFragment<PaymentBinding, ViewModel>() {
    override fun getViewModelClass() = ViewModel::class.java

    override fun inflateBinding(inflater: LayoutInflater, container: ViewGroup?): PaymentBinding {
        val view = inflater.inflate(R.layout.payment, container, false)
        fun <T : View> find(id: Int): T = view.requiredView(id)
        return PaymentBinding(view as LinearLayout, find(R.id.btn_pay), find(R.id.tv_total))
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val shipping = storedShippingMethod(requireContext())
        // Cost or tax that is missing or not a number adds 0; e.g. cart 20, cost "5" and tax "0.5"
        // give 25.5, shown as the symbol followed by "25.5".
        val total = cartTotal(requireActivity()) +
            (shipping?.cost?.toFloatOrNull() ?: 0F) + (shipping?.tax?.toFloatOrNull() ?: 0F)
        val currency = CartStorage.getInstance().loadDefaultData(requireContext()).currency_symbol
        binding.tvTotal.text = getString(R.string.payment_total, currency + total)
        binding.btnPay.setOnClickListener { navigateTo(OrderFragment()) }
    }
}
