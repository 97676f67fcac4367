/*
 * Pairs a FrameLayout root with the dialog body binding nested inside it.
 */
package n5

import android.widget.FrameLayout
import androidx.viewbinding.ViewBinding

class BottomSheetBinding(
    private val rootView: FrameLayout,
    @JvmField val bottomSheet: LayoutDialogMainBinding
) : ViewBinding {
    override fun getRoot() = rootView
}
