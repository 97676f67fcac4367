package app.shop.ui

import android.widget.EditText

/** The multi-select field the popup reports to: its text and its input callback. */
class SearchInputHandler(private val editText: EditText, private val onDataInput: (String) -> Unit) {
    fun submit(value: String) {
        editText.setText(value)
        onDataInput(value)
    }
}
