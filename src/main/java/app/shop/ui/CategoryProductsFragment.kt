/*
 * Keeps the current product-list URL in an activity-scoped FilterViewModel, which the sort and
 * filter screens can also reach to supply a new URL. onCreate clears the filter map and sets the
 * starting URL. onViewCreated then observes that URL, and each value shows a loading dialog,
 * fetches the products and replaces the list's adapter. Because LiveData delivers its current
 * value when observation begins, the first load starts as soon as the view is created, with no
 * separate call.
 */
package app.shop.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.core.os.bundleOf
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.ViewModel
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import app.demolinkdimos.android.R
import dialogs.LoadingDialog
import kotlinx.coroutines.launch
import m5.BaseFragment
import m5.requiredView
import m5.safeApiCall
import n5.FragmentCategoryProductsBinding
import q5.ApiService
import q5.CartStorage
import q5.Resource
import utils.showToast
import z5.FilterViewModel

/**
 * The products at the argument "category_url", sorted and filtered by the sort and filter
 * screens; a product opens its page. Without arguments it lists all products.
 */
class CategoryProductsFragment : BaseFragment<FragmentCategoryProductsBinding, ViewModel>() {
    /**
     * Shared by every fragment of the same activity that asks for FilterViewModel, which is how
     * the sort and filter screens share its state.
     */
    private val filterViewModel: FilterViewModel by activityViewModels()
    /**
     * The base class gets a plain ViewModel, because this screen's state lives in filterViewModel.
     */
    override fun getViewModelClass() = ViewModel::class.java

    override fun inflateBinding(inflater: LayoutInflater, container: ViewGroup?): FragmentCategoryProductsBinding {
        val view = inflater.inflate(R.layout.fragment_category_products, container, false)
        fun <T : View> find(id: Int): T = view.requiredView(id)
        return FragmentCategoryProductsBinding(
            view as LinearLayout, find(R.id.tv_title), find(R.id.btn_sort), find(R.id.btn_filter), find(R.id.rv_products)
        )
    }

    /** A new list starts unsorted and unfiltered. */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        filterViewModel.filterMap.clear()
        // Without a category_url argument, the URL is the all-categories API URL with an empty
        // category parameter, e.g. "<apiUrl>" becomes "<apiUrl>?category=".
        filterViewModel.urlLiveData.value = arguments?.getString("category_url")
            ?: (CartStorage.getInstance().loadDefaultData(requireContext())
                .api_version_info?.api_ams_wc_get_all_categories?.apiUrl + "?category=")
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val currency = CartStorage.getInstance().loadDefaultData(requireContext()).currency_symbol
        // Falls back to the generic product-categories title when no category_title is passed.
        binding.tvTitle.text = arguments?.getString("category_title") ?: getString(R.string.product_categories)
        binding.rvProducts.layoutManager = LinearLayoutManager(requireContext())
        // Each screen gets the list's URL without its own part, and gives it back with a new one.
        binding.btnSort.setOnClickListener {
            // The !! relies on onCreate having set the URL. The regex only removes an order pair
            // written in this exact order, e.g. "u?category=5&order=asc&orderby=price" becomes
            // "u?category=5".
            val url = filterViewModel.urlLiveData.value!!.replace(Regex("&order=[^&]*&orderby=[^&]*"), "")
            navigateTo(SortFragment().apply { arguments = bundleOf("url" to url) })
        }
        binding.btnFilter.setOnClickListener {
            // Removes every "&filter[key]=value" part, e.g.
            // "u?category=5&filter[color]=red&filter[size]=m" becomes "u?category=5", and leaves
            // the sort part in place.
            val url = filterViewModel.urlLiveData.value!!.replace(Regex("&filter\\[[^]]*]=[^&]*"), "")
            navigateTo(FilterFragment().apply { arguments = bundleOf("url" to url) })
        }

        // Every new URL value starts a fresh fetch, and so does a recreated view, because it
        // receives the current value again.
        filterViewModel.urlLiveData.observe(viewLifecycleOwner) { url ->
            val loadingDialog = LoadingDialog(requireContext())
            loadingDialog.show()
            viewLifecycleOwner.lifecycleScope.launch {
                val result = safeApiCall { ApiService.create().getCategoryProducts(url) }
                loadingDialog.dismiss()
                when (result) {
                    is Resource.Success -> binding.rvProducts.adapter =
                        TextItemAdapter(result.data, { getString(R.string.product_row, it.name, currency, it.price) }) {
                            CartStorage.getInstance().selectedProductDetails = Pair(it, null)
                            navigateTo(ProductVariantFragment())
                        }
                    is Resource.Failure -> showToast(result.message ?: getString(R.string.some_error_occured))
                }
            }
        }
    }
}
