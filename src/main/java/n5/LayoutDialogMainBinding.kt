package n5

import android.view.View
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewbinding.ViewBinding
import androidx.viewbinding.ViewBindings
import app.demolinkdimos.android.R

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
        @JvmStatic
        fun bind(view: View) = LayoutDialogMainBinding(
            view as ConstraintLayout, view,
            ViewBindings.findChildViewById(view, R.id.tv_dialog_title)!!,
            ViewBindings.findChildViewById(view, R.id.tv_dialog_message)!!,
            ViewBindings.findChildViewById(view, R.id.iv_dialog_close)!!
        )
    }
}
