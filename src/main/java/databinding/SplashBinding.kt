/*
 * Holds the splash root, the progress view and the retry button that SplashFragment hides or shows
 * when offline.
 */
package databinding

import android.view.View
import android.widget.Button
import android.widget.LinearLayout
import androidx.viewbinding.ViewBinding

class SplashBinding(
    private val rootView: LinearLayout,
    @JvmField val progressBar: View,
    @JvmField val btnRetry: Button
) : ViewBinding {
    override fun getRoot() = rootView
}
