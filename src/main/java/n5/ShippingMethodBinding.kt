/*
 * Holds the shipping methods list, the layout around it and the continue button, each passed in
 * already found.
 */
package n5

import android.widget.Button
import android.widget.LinearLayout
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding

/** The views of R.layout.shipping_method. */
class ShippingMethodBinding(
    private val rootView: LinearLayout,
    @JvmField val btnContinue: Button,
    @JvmField val rvShippingMethods: RecyclerView,
    @JvmField val shippingMethodsLayout: LinearLayout
) : ViewBinding {
    override fun getRoot() = rootView
}
