/*
 * Holds only the order screen's title bar beside its LinearLayout root.
 */
package n5

import android.widget.LinearLayout
import androidx.viewbinding.ViewBinding
import com.appmysite.baselibrary.titlebar.AMSTitleBar

/** The views of R.layout.order. */
class OrderBinding(
    private val rootView: LinearLayout,
    @JvmField val amsTitleBar: AMSTitleBar
) : ViewBinding {
    override fun getRoot() = rootView
}
