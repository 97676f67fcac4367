/*
 * Filters the checkbox options as the user types, always starting from the full mainList.
 */
package app.shop.ui

import androidx.appcompat.widget.SearchView
import androidx.recyclerview.widget.RecyclerView
import app.demolinkdimos.android.network.models.checkoutFields.MultipleOptionData
import base.CheckboxAdapter

/** Shows only the options whose name contains the typed text, ignoring case. */
class SearchQueryListener(
    private val recyclerView: RecyclerView,
    private val mainList: ArrayList<MultipleOptionData>,
    private val adapter: CheckboxAdapter<MultipleOptionData>
) : SearchView.OnQueryTextListener {
    override fun onQueryTextSubmit(query: String?) = false

    override fun onQueryTextChange(newText: String?): Boolean {
        // Filtering mainList rather than the shown items lets a shorter query bring options back;
        // a null or empty query shows them all.
        adapter.items = ArrayList(mainList.filter { it.name.contains(newText.orEmpty(), true) })
        adapter.notifyDataSetChanged()
        recyclerView.scrollToPosition(0)
        return true
    }
}
