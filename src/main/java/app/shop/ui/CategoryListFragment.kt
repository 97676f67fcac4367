/*
 * Builds the home screen's view by hand and, once the view exists, loads the stored default data,
 * sets up the title bar and two buttons, then starts the dashboard request. The result arrives
 * only through the view model's dashboardLiveData. Each success there rebuilds the product rows,
 * and tapping a row stores that product as the selected one and opens the variant screen.
 * defaultData is loaded before the observer is attached, so price formatting can read it.
 */
package app.shop.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.lifecycle.lifecycleScope
import app.demolinkdimos.android.R
import app.demolinkdimos.android.network.models.defaultData.DefaultData
import com.appmysite.baselibrary.titlebar.AMSTitleBar
import databinding.CategoryListBinding
import kotlinx.coroutines.launch
import m5.BaseFragment
import m5.requiredView
import q5.ApiService
import q5.CartStorage
import q5.Resource
import repository.HomeRepository
import utils.baseUrl
import w7.TitleBarListener
import z5.HomeViewModel
import z5.asyncDashboardContinuation

/** The home screen: the store's dashboard products, all products and the cart. */
class CategoryListFragment : BaseFragment<CategoryListBinding, HomeViewModel>(), TitleBarListener {
    /**
     * Set in onViewCreated; reading it earlier throws UninitializedPropertyAccessException.
     */
    lateinit var defaultData: DefaultData

    override fun createRepository() = HomeRepository(ApiService.create())
    override fun getViewModelClass() = HomeViewModel::class.java

    override fun inflateBinding(inflater: LayoutInflater, container: ViewGroup?): CategoryListBinding {
        val view = inflater.inflate(R.layout.fragment_category_list, container, false)
        // The generic local helper lets each find call take its view type from the matching
        // binding constructor parameter.
        fun <T : View> find(id: Int): T = view.requiredView(id)
        // The views must be passed in the binding constructor's parameter order.
        return CategoryListBinding(
            view as RelativeLayout, find(R.id.ams_title_bar), find(R.id.compose_view),
            find(R.id.ll_products), find(R.id.btn_all_products), find(R.id.iv_cart)
        )
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        defaultData = CartStorage.getInstance().loadDefaultData(requireContext())
        binding.amsTitleBar.setTitleBarListener(this)
        binding.amsTitleBar.setTitleBarHeading(getString(R.string.app_name))
        binding.amsTitleBar.setLeftButton(AMSTitleBar.b_2.MENU)
        binding.btnAllProducts.setOnClickListener(CategoryClickListener(this, 0))
        binding.ivCart.setOnClickListener(CategoryClickListener(this, 1))
        // Posted, so it runs on a later turn of the main thread's queue after this method returns,
        // not while the view is still being set up.
        view.post(MinHeightRunnable(binding.composeView, binding.root, 0))

        viewModel.dashboardLiveData.observe(viewLifecycleOwner) { result ->
            if (result is Resource.Success) {
                // Clears rows from an earlier success so that a repeated emission does not
                // duplicate rows, for example when LiveData redelivers its last value to a
                // recreated view.
                binding.llProducts.removeAllViews()
                // A null product list yields no rows instead of failing.
                for (product in result.data.products.orEmpty()) {
                    val row = layoutInflater.inflate(R.layout.item_dashboard_product, binding.llProducts, false) as TextView
                    // The product_row format gets the name, the currency symbol and the price, in
                    // that order.
                    row.text = getString(R.string.product_row, product.name, defaultData.currency_symbol, product.price)
                    row.setOnClickListener {
                        CartStorage.getInstance().selectedProductDetails = Pair(product, null)
                        navigateTo(ProductVariantFragment())
                    }
                    binding.llProducts.addView(row)
                }
                // Posted again after the rows are added, this time with 1 instead of 0.
                binding.root.post(MinHeightRunnable(binding.composeView, binding.root, 1))
            }
        }
        // Runs in the view lifecycle scope, so it is cancelled when the view is destroyed. Its
        // return value is unused, and the screen changes only through dashboardLiveData.
        viewLifecycleOwner.lifecycleScope.launch { viewModel.asyncDashboardContinuation("$baseUrl/api/dashboard") }
    }

    override fun onSearchText(text: String) {}
    override fun onLeftButtonClick(button: AMSTitleBar.b_2) = handleLeftButton(button, this)
    override fun onTitleBarHeading() {}
    override fun onRightButtonClick(button: AMSTitleBar.c_2) {}
    override fun onSearchClosed() {}
}
