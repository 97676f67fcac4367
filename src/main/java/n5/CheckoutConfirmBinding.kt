/*
 * Holds the confirm step's views, passed in already found: a summary text, a progress bar and the
 * place-order button.
 */
package n5

import android.widget.Button
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.viewbinding.ViewBinding

/** The views of R.layout.checkout_confirm. */
class CheckoutConfirmBinding(
    private val rootView: LinearLayout,
    @JvmField val btnPlaceOrder: Button,
    @JvmField val progressBar: ProgressBar,
    @JvmField val tvSummary: TextView
) : ViewBinding {
    override fun getRoot() = rootView
}
