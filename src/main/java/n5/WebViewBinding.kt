/*
 * Holds the single browser view under a FrameLayout root.
 */
package n5

import android.widget.FrameLayout
import androidx.viewbinding.ViewBinding
import com.appmysite.baselibrary.webview.AMSBrowser

/** The views of R.layout.fragment_web_view. */
class WebViewBinding(
    private val rootView: FrameLayout,
    @JvmField val amsBrowser: AMSBrowser
) : ViewBinding {
    override fun getRoot() = rootView
}
