package n5

import android.view.View
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewbinding.ViewBinding
import app.demolinkdimos.android.R
import m5.requiredView

/** A title, a text and a close icon: the body of the app's bottom sheets and custom dialogs. */
class LayoutDialogMainBinding(
    private val rootView: ConstraintLayout,
    @JvmField val layoutDialogMain: View,
    @JvmField val tvDialogTitle: TextView,
    @JvmField val tvDialogMessage: TextView,
    @JvmField val ivDialogClose: View
) : ViewBinding {
    override fun getRoot() = rootView

    companion object {
        @JvmStatic fun bind(view: View) = LayoutDialogMainBinding(
            view as ConstraintLayout, view, view.requiredView(R.id.tv_dialog_title),
            view.requiredView(R.id.tv_dialog_message), view.requiredView(R.id.iv_dialog_close)
        )
    }
}
