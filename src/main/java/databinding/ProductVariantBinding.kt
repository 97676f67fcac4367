/*
 * Holds the product variant root with name and price texts, an error container, and three plain
 * views for add to cart, review and more info.
 */
package databinding

import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.viewbinding.ViewBinding

class ProductVariantBinding(
    private val rootView: LinearLayout,
    @JvmField val tvName: TextView,
    @JvmField val tvPrice: TextView,
    @JvmField val variantErrorView: LinearLayout,
    @JvmField val btnAddToCart: View,
    @JvmField val btnReview: View,
    @JvmField val btnMoreInfo: View
) : ViewBinding {
    override fun getRoot() = rootView
}
