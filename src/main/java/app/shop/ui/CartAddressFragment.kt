/*
 * Shows the stored billing and shipping addresses as four-line blocks: full name, street, postcode
 * with city, and country. inflateBinding looks up the four views the binding holds, and
 * onViewCreated fills them from cart storage. onViewCreated then wires the edit button and the
 * continue button, which opens the confirmation screen.
 */
package app.shop.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.lifecycle.ViewModel
import app.demolinkdimos.android.R
import app.ui.listeners.ClickDispatcher
import m5.BaseFragment
import m5.requiredView
import n5.CartAddressBinding
import q5.CartStorage

/**
 * The cart's addresses, shown once the billing and shipping forms are filled from the cart: the
 * shipping address can be edited, or checkout goes on to the confirmation.
 */
class CartAddressFragment : BaseFragment<CartAddressBinding, ViewModel>() {
    /**
     * Set in onViewCreated from the "from_cart_screen" argument. It is false when there are no
     * arguments or the key is absent, since Bundle.getBoolean defaults to false.
     */
    @JvmField var fromCartScreen = false
    override fun getViewModelClass() = ViewModel::class.java

    override fun inflateBinding(inflater: LayoutInflater, container: ViewGroup?): CartAddressBinding {
        // The layout root must be a LinearLayout, or the cast below throws.
        val view = inflater.inflate(R.layout.fragment_cart_address, container, false)
        fun <T : View> find(id: Int): T = view.requiredView(id)
        return CartAddressBinding(
            view as LinearLayout, find(R.id.btn_continue), find(R.id.btn_edit_shipping),
            find(R.id.tv_billing_address), find(R.id.tv_shipping_address)
        )
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        fromCartScreen = arguments?.getBoolean("from_cart_screen") ?: false
        // When either address is missing from storage, its text view keeps whatever the layout
        // gave it. For example, postcode "10115" and city "Berlin" form the third line, "10115
        // Berlin".
        CartStorage.loadBilling(requireContext())?.let {
            binding.tvBillingAddress.text = getString(R.string.cart_address_lines, "${it.first_name} ${it.last_name}", it.address_1, "${it.postcode} ${it.city}", it.country)
        }
        CartStorage.loadShipping(requireContext())?.let {
            binding.tvShippingAddress.text = getString(R.string.cart_address_lines, "${it.first_name} ${it.last_name}", it.address_1, "${it.postcode} ${it.city}", it.country)
        }
        binding.btnEditShipping.setOnClickListener(ClickDispatcher(1, this))
        binding.btnContinue.setOnClickListener { navigateTo(CheckoutConfirmFragment()) }
    }
}
