/*
 * Holds the review form: the product text, rating bar, review, name and email fields, the views
 * around name and email, and the submit control.
 */
package n5

import android.view.View
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.RatingBar
import android.widget.TextView
import androidx.viewbinding.ViewBinding

class ReviewBinding(
    private val rootView: LinearLayout,
    @JvmField val tvProduct: TextView,
    @JvmField val rbReview: RatingBar,
    @JvmField val review: EditText,
    @JvmField val tilName: View,
    @JvmField val name: EditText,
    @JvmField val tilEmail: View,
    @JvmField val email: EditText,
    @JvmField val btnSubmit: View
) : ViewBinding {
    override fun getRoot() = rootView
}
