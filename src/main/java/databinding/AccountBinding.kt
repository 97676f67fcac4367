/*
 * Holds the account layout's root LinearLayout and four views passed in by position. getRoot hands
 * back the root for the fragment to show, and the other four views are public fields.
 */
package databinding

import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewbinding.ViewBinding

/** The views of R.layout.account. */
class AccountBinding(
    private val rootView: LinearLayout,
    @JvmField val btnLogin: Button,
    @JvmField val checkIcon: ImageView,
    @JvmField val clCreateAccount: ConstraintLayout,
    @JvmField val clUpdateAccount: ConstraintLayout
) : ViewBinding {
    override fun getRoot() = rootView
}
