/*
 * Holds the agreement layout's ScrollView root and nine views passed in by position: a button,
 * icons, the create and update account sections, and the billing, shipping and ship-to-different
 * containers. Several arguments share a type, so swapping two of them compiles but binds the wrong
 * view.
 */
package databinding

import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ScrollView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewbinding.ViewBinding

/** The views of R.layout.agreement. */
class AgreementBinding(
    private val rootView: ScrollView,
    @JvmField val autoFillIcon: ImageView,
    @JvmField val btnContinue: Button,
    @JvmField val clCreateAccount: ConstraintLayout,
    @JvmField val clUpdateAccount: ConstraintLayout,
    @JvmField val ivCheckbox: ImageView,
    @JvmField val llContainerBilling: LinearLayout,
    @JvmField val llContainerShipping: LinearLayout,
    @JvmField val llShipToDifferent: LinearLayout,
    @JvmField val shippingIcon: ImageView
) : ViewBinding {
    override fun getRoot() = rootView
}
