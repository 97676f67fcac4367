/*
 * Fetches the store's filter definitions and shows each one as a heading over a list of option
 * check boxes. Selections are kept in the activity-scoped FilterViewModel.filterMap, which maps a
 * filter key to the chosen option ids, so they outlive this screen. Apply goes to ClickDispatcher
 * 10 with this fragment, whose url holds the unfiltered list's URL.
 */
package app.shop.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.ViewModel
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.demolinkdimos.android.R
import app.demolinkdimos.android.network.models.filters.ProductFilter
import app.ui.listeners.ClickDispatcher
import app.ui.listeners.ItemAdapter
import com.google.gson.Gson
import com.google.gson.JsonElement
import kotlinx.coroutines.launch
import m5.BaseFragment
import m5.requiredView
import m5.safeApiCall
import n5.FragmentFilterBinding
import q5.ApiService
import q5.CartStorage
import q5.Resource
import repository.FilterListCall
import repository.ProductListRepository
import z5.FilterViewModel

/** The store's product filters as check boxes; the argument "url" is the list's URL without filters. */
class FilterFragment : BaseFragment<FragmentFilterBinding, ViewModel>() {
    val filterViewModel: FilterViewModel by activityViewModels()
    @JvmField var url = ""
    override fun getViewModelClass() = ViewModel::class.java

    override fun inflateBinding(inflater: LayoutInflater, container: ViewGroup?): FragmentFilterBinding {
        val view = inflater.inflate(R.layout.fragment_filter, container, false)
        fun <T : View> find(id: Int): T = view.requiredView(id)
        return FragmentFilterBinding(view as LinearLayout, find(R.id.ll_filters), find(R.id.progress_bar), find(R.id.btn_apply))
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The "url" argument is required; without it, the !! throws.
        url = requireArguments().getString("url")!!
        binding.btnApply.setOnClickListener(ClickDispatcher(10, this))
        // With no filters endpoint the method returns before any fetch: the progress bar stays
        // visible and only Apply is set up.
        val filtersUrl = CartStorage.getInstance().loadDefaultData(requireContext()).api_version_info?.api_ams_wc_filters?.apiUrl
            ?: return
        viewLifecycleOwner.lifecycleScope.launch {
            val result = safeApiCall {
                val filters = FilterListCall(ProductListRepository(ApiService.create()), filtersUrl).invoke()
                Gson().fromJson(filters as JsonElement, Array<ProductFilter>::class.java)
            }
            // The spinner is hidden on both outcomes. A failure shows no message and leaves the
            // list empty.
            binding.progressBar.visibility = View.GONE
            if (result is Resource.Success) showFilters(result.data)
        }
    }

    private fun showFilters(filters: Array<ProductFilter>) {
        val filterMap = filterViewModel.filterMap
        for (filter in filters) {
            // The heading falls back to the filter's key when its name is empty.
            binding.llFilters.addView(TextView(requireContext()).apply { text = filter.name.ifEmpty { filter.key } })
            binding.llFilters.addView(RecyclerView(requireContext()).apply {
                layoutManager = LinearLayoutManager(requireContext())
                // The checked state is read from filterMap, so the boxes show the choices made on
                // an earlier visit.
                adapter = ItemAdapter(filter.options.map { it.name }, { filter.options[it].id in filterMap[filter.key].orEmpty() }) { position, checked ->
                    val id = filter.options[position].id
                    // The id is removed first and added back only when checked, so it is never
                    // stored twice. An emptied key is dropped from the map. For example, with
                    // color mapped to [3, 5], unchecking 5 gives [3], then unchecking 3 removes
                    // color, and checking 5 again gives [5].
                    val ids = filterMap[filter.key].orEmpty().minus(id)
                    if (checked) filterMap[filter.key] = ids + id
                    else if (ids.isEmpty()) filterMap.remove(filter.key)
                    else filterMap[filter.key] = ids
                }
            })
        }
    }
}
