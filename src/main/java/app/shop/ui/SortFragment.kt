/*
 * Lets the user choose a sort order for the product list. Twelve views, six radio buttons and six
 * rows, each get a click listener. applySort turns an order and a field into query parameters on
 * the list URL, hands the result to the activity's FilterViewModel and closes this screen.
 */
package app.shop.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.ViewModel
import app.demolinkdimos.android.R
import databinding.FragmentSortBinding
import m5.BaseFragment
import m5.requiredView
import z5.FilterViewModel

/** The product list's sort orders; the argument "url" is the list's URL without a sort. */
class SortFragment : BaseFragment<FragmentSortBinding, ViewModel>() {
    /**
     * Taken from the activity, so the same FilterViewModel is shared with the activity's other
     * fragments and keeps the new URL after this screen is popped.
     */
    private val filterViewModel: FilterViewModel by activityViewModels()

    override fun getViewModelClass() = ViewModel::class.java

    override fun inflateBinding(inflater: LayoutInflater, container: ViewGroup?): FragmentSortBinding {
        val view = inflater.inflate(R.layout.fragment_sort, container, false)
        fun <T : View> find(id: Int): T = view.requiredView(id)
        return FragmentSortBinding(
            view as LinearLayout, find(R.id.date_button), find(R.id.price_button), find(R.id.menu_order_button),
            find(R.id.popularity_button), find(R.id.asc_price_button), find(R.id.rating_button),
            find(R.id.row_date), find(R.id.row_price), find(R.id.row_menu_order), find(R.id.row_popularity),
            find(R.id.row_asc_price), find(R.id.row_rating)
        )
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Each of the three listener types is built four times with indexes 0 to 3, so the type
        // and the index together tell the twelve views apart.
        binding.ratingButton.setOnClickListener(RatingSortClickListener(this, 0))
        binding.ascPriceButton.setOnClickListener(RatingSortClickListener(this, 1))
        binding.menuOrderButton.setOnClickListener(RatingSortClickListener(this, 2))
        binding.rowRating.setOnClickListener(RatingSortClickListener(this, 3))
        binding.dateButton.setOnClickListener(DateSortClickListener(this, 1))
        binding.priceButton.setOnClickListener(DateSortClickListener(this, 2))
        binding.rowDate.setOnClickListener(DateSortClickListener(this, 0))
        binding.rowPrice.setOnClickListener(DateSortClickListener(this, 3))
        binding.popularityButton.setOnClickListener(PopularitySortClickListener(this, 1))
        binding.rowMenuOrder.setOnClickListener(PopularitySortClickListener(this, 0))
        binding.rowPopularity.setOnClickListener(PopularitySortClickListener(this, 2))
        binding.rowAscPrice.setOnClickListener(PopularitySortClickListener(this, 3))
    }

    /**
     * For example, an argument ending in ?cat=5 with order asc and field price gives
     * ?cat=5&order=asc&orderby=price. The two parameters are always appended with &.
     */
    fun applySort(order: String, field: String) {
        filterViewModel.urlLiveData.value = requireArguments().getString("url") + "&order=$order&orderby=$field"
        // The value is set before the pop is queued, so the previous screen already finds the
        // sorted URL when it comes back.
        parentFragmentManager.popBackStack()
    }
}
