/*
 * Builds a BottomSheetDialog at construction, filled with the given title and message. Callers
 * show it through bottomSheetDialog.
 */
package app.shop.ui

import android.app.Dialog
import android.content.Context
import android.view.LayoutInflater
import app.demolinkdimos.android.R
import com.google.android.material.bottomsheet.BottomSheetDialog
import n5.LayoutDialogMainBinding
import v5.ClickHandler

/** A bottom sheet with a title and a text, closed by its close icon. */
class BottomSheetHolder(context: Context, title: CharSequence, message: CharSequence) {
    val bottomSheetDialog: Dialog = BottomSheetDialog(context)

    init {
        // The layout is inflated with no parent, because setContentView below attaches its root to
        // the dialog.
        val sheet = LayoutDialogMainBinding.bind(LayoutInflater.from(context).inflate(R.layout.layout_dialog_main, null))
        sheet.tvDialogTitle.text = title
        sheet.tvDialogMessage.text = message
        sheet.ivDialogClose.setOnClickListener(ClickHandler(8, this))
        bottomSheetDialog.setContentView(sheet.root)
    }
}
