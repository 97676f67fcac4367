/*
 * Builds an OK-only alert from the required "message" argument; requireArguments throws if the
 * fragment was shown without arguments.
 */
package app.shop.ui

import android.app.AlertDialog
import android.app.Dialog
import android.os.Bundle
import androidx.fragment.app.DialogFragment

/** A plain popup with the argument "message" and an OK button. */
class PopupDialogFragment : DialogFragment() {
    /**
     * The dialog last made by onCreateDialog, null before the first one.
     */
    @JvmField var mDialog: Dialog? = null

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = AlertDialog.Builder(requireContext()).setMessage(requireArguments().getString("message"))
            .setPositiveButton(android.R.string.ok, DialogDismissClickListener(0, this)).create()
        mDialog = dialog
        return dialog
    }
}
