package bd

import android.widget.EditText
import com.google.android.material.textfield.TextInputLayout
import v5.ClickHandler

/**
 * Stand-in for Material's clear-text end-icon handler; not Material's code. Puts [til] in
 * clear-text mode with ClickHandler's last branch (the handler R8 merged) on its end icon.
 */
class SearchHolder(private val til: TextInputLayout) {
    /** The field the icon clears. */
    var searchInput: EditText? = til.editText

    init {
        til.endIconMode = TextInputLayout.END_ICON_CLEAR_TEXT
        til.setEndIconOnClickListener(ClickHandler(19, this))
    }

    fun clearResults() {
        til.refreshDrawableState()
    }
}
