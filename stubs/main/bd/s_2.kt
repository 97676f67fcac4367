package bd

import android.widget.EditText
import app.ui.listeners.ClickDispatcher
import com.google.android.material.textfield.TextInputLayout

/**
 * Stand-in for Material's password-toggle end-icon handler; not Material's code. Puts [til] in
 * password-toggle mode with ClickDispatcher 20 (the handler R8 merged) on its end icon.
 */
class s_2(private val til: TextInputLayout) {
    /** The field whose password is shown or hidden. */
    @JvmField var f: EditText? = til.editText

    init {
        til.endIconMode = TextInputLayout.END_ICON_PASSWORD_TOGGLE
        til.setEndIconOnClickListener(ClickDispatcher(20, this))
    }

    fun q() {
        til.refreshDrawableState()
    }
}
