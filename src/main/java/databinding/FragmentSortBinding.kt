/*
 * Holds the sort screen's root, six radio buttons and six row views, each named after a sort.
 * SortFragment gives every one of these twelve views a click listener, and getRoot returns the
 * root.
 */
package databinding

import android.view.View
import android.widget.LinearLayout
import android.widget.RadioButton
import androidx.viewbinding.ViewBinding

class FragmentSortBinding(
    private val rootView: LinearLayout,
    @JvmField val dateButton: RadioButton,
    @JvmField val priceButton: RadioButton,
    @JvmField val menuOrderButton: RadioButton,
    @JvmField val popularityButton: RadioButton,
    @JvmField val ascPriceButton: RadioButton,
    @JvmField val ratingButton: RadioButton,
    @JvmField val rowDate: View,
    @JvmField val rowPrice: View,
    @JvmField val rowMenuOrder: View,
    @JvmField val rowPopularity: View,
    @JvmField val rowAscPrice: View,
    @JvmField val rowRating: View
) : ViewBinding {
    override fun getRoot() = rootView
}
