/*
 * Holds the filter screen's container of filter rows, a progress view and the apply control.
 */
package n5

import android.view.View
import android.widget.LinearLayout
import androidx.viewbinding.ViewBinding

class FragmentFilterBinding(
    private val rootView: LinearLayout,
    @JvmField val llFilters: LinearLayout,
    @JvmField val progressBar: View,
    @JvmField val btnApply: View
) : ViewBinding {
    override fun getRoot() = rootView
}
