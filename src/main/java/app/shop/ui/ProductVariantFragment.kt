/*
 * Opens the product held in CartStorage.selectedProductDetails, records it as recently viewed and
 * shows its name and price. A variable product's variations are fetched once, and each successful
 * result rebuilds one radio group per attribute. Clicks write viewModel.selection, from which
 * selectedVariation() gives the price shown and the variation that addToCart puts in the cart.
 */
package app.shop.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.TextView
import androidx.core.os.bundleOf
import androidx.fragment.app.activityViewModels
import app.demolinkdimos.android.R
import app.demolinkdimos.android.network.models.asyncDashboard.Value
import app.demolinkdimos.android.network.models.cart.CartProductItem
import app.demolinkdimos.android.ui.activities.HomeActivity
import databinding.ProductVariantBinding
import m5.BaseFragment
import m5.requiredView
import q5.ApiService
import q5.CartStorage
import q5.Resource
import repository.ProductDetailsRepository
import utils.showToast
import viewmodel.ProductVariantViewModel
import z5.CartViewModel

/**
 * The product chosen in the catalogue or among the recent products: its price, the options of a
 * variable product, and adding it to the cart.
 */
class ProductVariantFragment : BaseFragment<ProductVariantBinding, ProductVariantViewModel>() {
    /**
     * Set from the product type on each view creation; only variable products fetch variations.
     */
    @JvmField var isVariable = false
    private val cartViewModel: CartViewModel by activityViewModels()

    override fun createRepository() = ProductDetailsRepository(ApiService.create())
    override fun getViewModelClass() = ProductVariantViewModel::class.java

    override fun inflateBinding(inflater: LayoutInflater, container: ViewGroup?): ProductVariantBinding {
        val view = inflater.inflate(R.layout.product_variant, container, false)
        fun <T : View> find(id: Int): T = view.requiredView(id)
        return ProductVariantBinding(
            view as LinearLayout, find(R.id.tv_name), find(R.id.tv_price), find(R.id.variant_error_view),
            find(R.id.btn_add_to_cart), find(R.id.btn_review), find(R.id.btn_more_info)
        )
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The selection must be set before this screen opens, as RecentProductListener does; a
        // null first throws here.
        val product = CartStorage.getInstance().selectedProductDetails.first!!
        val defaultData = CartStorage.getInstance().loadDefaultData(requireContext())
        viewModel.product = product
        isVariable = product.type == "variable"
        CartStorage.getInstance().addRecentProduct(requireContext(), product)
        binding.tvName.text = product.name
        // A missing price shows the currency symbol alone.
        binding.tvPrice.text = defaultData.currency_symbol + product.price.orEmpty()
        binding.btnAddToCart.setOnClickListener(ProductVariantClickListener(true, this, product))
        binding.btnReview.setOnClickListener { navigateTo(ReviewFragment()) }
        binding.btnMoreInfo.setOnClickListener {
            val info = getString(
                R.string.product_info, product.type, defaultData.currency_symbol,
                product.price.orEmpty(), product.regular_price.orEmpty()
            )
            BottomSheetFragment().apply { arguments = bundleOf("title" to product.name, "message" to info) }
                .show(parentFragmentManager, null)
        }

        viewModel.variationsLiveData.observe(viewLifecycleOwner) { result ->
            if (result !is Resource.Success) return@observe
            // The whole area is rebuilt for each result, so clearing it first keeps the groups
            // from doubling.
            binding.variantErrorView.removeAllViews()
            for ((name, options) in viewModel.attributes) {
                // The label drops a leading "pa_", e.g. "pa_color" becomes "color".
                binding.variantErrorView.addView(TextView(requireContext()).apply { text = name.removePrefix("pa_") })
                val group = RadioGroup(requireContext()).apply { orientation = RadioGroup.HORIZONTAL }
                for (option in options) {
                    group.addView(RadioButton(requireContext()).apply {
                        text = option
                        // The selection lives in the view model, so a rebuilt group ticks the
                        // option picked before.
                        isChecked = viewModel.selection[name] == option
                        setOnClickListener {
                            viewModel.selection[name] = option
                            // The price changes only when the picks match a variation that has a
                            // price; otherwise the last shown price stays.
                            viewModel.selectedVariation()?.price?.let {
                                binding.tvPrice.text = defaultData.currency_symbol + it
                            }
                        }
                    })
                }
                binding.variantErrorView.addView(group)
            }
        }
        val variationsUrl = defaultData.api_version_info?.api_ams_wc_variations?.apiUrl
        // A list already loaded is not fetched again when the view is recreated; e.g. product id
        // 42 requests the URL followed by "?product_id=42".
        if (isVariable && variationsUrl != null && viewModel.variations.isEmpty()) {
            viewModel.fetchVariations(variationsUrl + "?product_id=" + product.id)
        }
    }

    fun addToCart(value: Value) {
        val variation = viewModel.selectedVariation()
        // Without a variation the product goes in as it is, its display price falling back to its
        // price; with one, the id and both prices become the variation's and the name gets its
        // attribute values, e.g. "Shirt - Red, L".
        val item = if (variation == null) {
            value.copy(ams_price_to_display = value.ams_price_to_display ?: value.price)
        } else {
            value.copy(
                id = variation.id, name = value.name + " - " + variation.attributes.values.joinToString(", "),
                price = variation.price, ams_price_to_display = variation.price
            )
        }
        val cart = CartStorage.getInstance().loadCart(requireContext())
        // Lines are matched by the id just chosen, so each variation is its own line and adding
        // the same one again only raises its quantity.
        val line = cart.firstOrNull { it.value?.id == item.id }
        if (line != null) line.quantity++ else cart.add(CartProductItem(item.price.orEmpty(), 1, 0, item, value))
        CartStorage.getInstance().saveCart(requireContext(), cart)
        (requireActivity() as HomeActivity).setCartBadgeCount(cart.size.toString())
        // Tells observers of the activity-wide cart model that the stored cart changed.
        cartViewModel.cartUpdated.value = true
        showToast(getString(R.string.added_to_cart))
    }
}
