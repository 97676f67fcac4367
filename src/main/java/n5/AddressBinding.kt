/*
 * Holds the address screen's root with two edit buttons and two address texts, one of each for
 * billing and one for shipping. getRoot returns the root.
 */
package n5

import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import androidx.viewbinding.ViewBinding

/** The views of R.layout.address. */
class AddressBinding(
    private val rootView: LinearLayout,
    @JvmField val btnEditBilling: Button,
    @JvmField val btnEditShipping: Button,
    @JvmField val tvBillingAddress: TextView,
    @JvmField val tvShippingAddress: TextView
) : ViewBinding {
    override fun getRoot() = rootView
}
