package com.appmysite.baselibrary.forgotPassword

import android.content.Context
import android.util.AttributeSet
import android.widget.EditText
import android.widget.LinearLayout
import app.demolinkdimos.android.R
import app.ui.listeners.ClickDispatcher
import com.google.android.material.button.MaterialButton
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import forgotpassword.ForgotPasswordConfig
import forgotpassword.ForgotPasswordListener
import v5.ClickHandler

/**
 * Stand-in for the vendor base library's forgot-password view; not the vendor's code. The email
 * field's send icon (ClickHandler 17) and the Submit button (ClickDispatcher 15, the library's
 * handlers) both check the address and hand it to [listener].
 */
class AMSForgotPasswordView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    LinearLayout(context, attrs) {
    @JvmField val tilEmail = TextInputLayout(context)
    @JvmField val etEmail: EditText = TextInputEditText(context)
    @JvmField var config: ForgotPasswordConfig? = null
    @JvmField var listener: ForgotPasswordListener? = null
    private val submitButton = MaterialButton(context)

    /** The library's presenter: the view runs its own actions. */
    val presenter get() = this

    init {
        orientation = VERTICAL
        tilEmail.hint = context.getString(R.string.ams_email)
        tilEmail.addView(etEmail)
        tilEmail.endIconMode = TextInputLayout.END_ICON_CUSTOM
        tilEmail.setEndIconDrawable(android.R.drawable.ic_menu_send)
        tilEmail.setEndIconOnClickListener(ClickHandler(17, this))
        submitButton.setText(R.string.ams_submit)
        submitButton.setOnClickListener(ClickDispatcher(15, this))
        addView(tilEmail)
        addView(submitButton)
    }

    fun submit() {
        submitButton.performClick()
    }
}
