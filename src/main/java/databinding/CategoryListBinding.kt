/*
 * Holds the category list's RelativeLayout root with its title bar, compose view and products
 * container, plus two plain views for all products and the cart. getRoot returns the root.
 */
package databinding

import android.view.View
import android.widget.LinearLayout
import android.widget.RelativeLayout
import androidx.viewbinding.ViewBinding
import com.appmysite.baselibrary.composeview.AmsComposeView
import com.appmysite.baselibrary.titlebar.AMSTitleBar

class CategoryListBinding(
    private val rootView: RelativeLayout,
    @JvmField val amsTitleBar: AMSTitleBar,
    @JvmField val composeView: AmsComposeView,
    @JvmField val llProducts: LinearLayout,
    @JvmField val btnAllProducts: View,
    @JvmField val ivCart: View
) : ViewBinding {
    override fun getRoot() = rootView
}
