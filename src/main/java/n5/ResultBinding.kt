/*
 * Holds the result text and the view-address button under a LinearLayout root.
 */
package n5

import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import androidx.viewbinding.ViewBinding

/** The views of R.layout.result. */
class ResultBinding(
    private val rootView: LinearLayout,
    @JvmField val btnViewAddress: Button,
    @JvmField val tvResult: TextView
) : ViewBinding {
    override fun getRoot() = rootView
}
