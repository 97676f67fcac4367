/*
 * Holds the category product screen's title, its sort and filter controls (typed only as View) and
 * the product list.
 */
package n5

import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding

class FragmentCategoryProductsBinding(
    private val rootView: LinearLayout,
    @JvmField val tvTitle: TextView,
    @JvmField val btnSort: View,
    @JvmField val btnFilter: View,
    @JvmField val rvProducts: RecyclerView
) : ViewBinding {
    override fun getRoot() = rootView
}
