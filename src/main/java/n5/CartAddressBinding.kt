/*
 * Holds the address step's views, already found by the caller: the shipping and billing texts and
 * the continue and edit buttons.
 */
package n5

import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import androidx.viewbinding.ViewBinding

/** The views of R.layout.fragment_cart_address. */
class CartAddressBinding(
    private val rootView: LinearLayout,
    @JvmField val btnContinue: Button,
    @JvmField val btnEditShipping: Button,
    @JvmField val tvBillingAddress: TextView,
    @JvmField val tvShippingAddress: TextView
) : ViewBinding {
    override fun getRoot() = rootView
}
