package app.shop.ui

import android.app.AlertDialog
import android.view.View
import app.demolinkdimos.android.network.models.checkoutFields.MultipleOptionData

/** The popup's Done: the selected names, comma-joined, become the field's value. */
class DoneClickListener(
    private val mainList: ArrayList<MultipleOptionData>,
    private val inputHandler: SearchInputHandler,
    private val dialog: AlertDialog
) : View.OnClickListener {
    override fun onClick(view: View) {
        inputHandler.submit(mainList.filter { it.selected }.joinToString(",") { it.name })
        dialog.dismiss()
    }
}
