/*
 * Holds the payment screen's total text and pay button, passed in already found.
 */
package n5

import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import androidx.viewbinding.ViewBinding

/** The views of R.layout.payment. */
class PaymentBinding(
    private val rootView: LinearLayout,
    @JvmField val btnPay: Button,
    @JvmField val tvTotal: TextView
) : ViewBinding {
    override fun getRoot() = rootView
}
