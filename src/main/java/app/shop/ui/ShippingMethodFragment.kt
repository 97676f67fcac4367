/*
 * Builds a picker of the store's shipping methods from the default data saved on the device. Each
 * method becomes one radio row, and picking a row stores that method in shippingMethodResponse,
 * which the Continue handler can reach through this fragment. The subtotal and the choice are both
 * reset every time the view is created.
 */
package app.shop.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.lifecycle.ViewModel
import androidx.recyclerview.widget.LinearLayoutManager
import app.demolinkdimos.android.R
import app.demolinkdimos.android.network.models.shipping.ShippingMethod
import m5.BaseFragment
import m5.requiredView
import n5.ShippingMethodBinding
import q5.CartStorage
import q7.RadioAdapter
import v5.ClickHandler

/**
 * The shipping methods the store offers, one to pick. Continue (ClickHandler 13) stores the choice
 * and goes on to the order or to payment.
 */
class ShippingMethodFragment : BaseFragment<ShippingMethodBinding, ViewModel>() {
    /**
     * Null until a row is picked, so a tap on Continue with nothing picked reaches the handler
     * with null here.
     */
    var shippingMethodResponse: ShippingMethod? = null
    /** The cart's subtotal, without shipping. */
    var totalAmount = 0F
    override fun getViewModelClass() = ViewModel::class.java

    override fun inflateBinding(inflater: LayoutInflater, container: ViewGroup?): ShippingMethodBinding {
        val view = inflater.inflate(R.layout.shipping_method, container, false)
        fun <T : View> find(id: Int): T = view.requiredView(id)
        return ShippingMethodBinding(
            view as LinearLayout, find(R.id.btn_continue), find(R.id.rv_shipping_methods),
            find(R.id.shipping_methods_layout)
        )
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        totalAmount = cartTotal(requireActivity())
        val defaultData = CartStorage.getInstance().loadDefaultData(requireContext())
        // With no stored methods the list is empty, and the picker shows no rows.
        val methods = defaultData.shipping_methods.orEmpty()
        shippingMethodResponse = null
        binding.rvShippingMethods.layoutManager = LinearLayoutManager(requireContext())
        // Labels and methods keep the same order, so the row index the adapter reports selects
        // methods[index]. The symbol is joined to the cost with no space, so € and 4.50 read
        // €4.50.
        binding.rvShippingMethods.adapter = RadioAdapter(
            methods.map { getString(R.string.shipping_method_label, it.title, defaultData.currency_symbol + it.cost) }
        ) { shippingMethodResponse = methods[it] }
        binding.btnContinue.setOnClickListener(ClickHandler(13, this))
    }
}
