/*
 * Holds a message view, a progress view and a retry view, all typed as View, under a LinearLayout
 * root.
 */
package n5

import android.view.View
import android.widget.LinearLayout
import androidx.viewbinding.ViewBinding

class FragmentRetryBinding(
    private val rootView: LinearLayout,
    @JvmField val tvMessage: View,
    @JvmField val progressBar: View,
    @JvmField val btnRetry: View
) : ViewBinding {
    override fun getRoot() = rootView
}
