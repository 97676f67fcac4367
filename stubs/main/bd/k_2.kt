package bd

import android.widget.AutoCompleteTextView
import app.ui.listeners.ClickDispatcher
import com.google.android.material.textfield.TextInputLayout

/**
 * Stand-in for Material's dropdown end-icon handler; not Material's code. Puts [til] (whose field
 * is an AutoCompleteTextView) in dropdown mode with ClickDispatcher 21 (the handler R8 merged) on its end icon.
 */
class k_2(private val til: TextInputLayout) {
    init {
        til.endIconMode = TextInputLayout.END_ICON_DROPDOWN_MENU
        til.setEndIconOnClickListener(ClickDispatcher(21, this))
    }

    /** Shows the dropdown, or hides it when it is showing. */
    fun u() {
        val field = til.editText as AutoCompleteTextView
        if (field.isPopupShowing) {
            field.dismissDropDown()
        } else {
            field.requestFocus()
            field.showDropDown()
        }
    }
}
