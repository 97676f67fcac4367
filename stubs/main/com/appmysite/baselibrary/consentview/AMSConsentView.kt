package com.appmysite.baselibrary.consentview

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout
import android.widget.TextView
import app.demolinkdimos.android.R
import app.ui.listeners.ClickDispatcher
import com.google.android.material.button.MaterialButton
import consent.ConsentListener
import v5.ClickHandler

/**
 * Stand-in for the vendor base library's consent view; not the vendor's code. The consent text and
 * the Accept button both accept (ClickHandler 15 and ClickDispatcher 13, the library's handlers).
 */
class AMSConsentView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    LinearLayout(context, attrs) {
    @JvmField var consentListener: ConsentListener? = null

    /** The library's presenter: the view runs its own actions. */
    val presenter get() = this

    init {
        orientation = VERTICAL
        addView(TextView(context).apply {
            setText(R.string.ams_consent_text)
            setOnClickListener(ClickHandler(15, this@AMSConsentView))
        })
        addView(MaterialButton(context).apply {
            setText(R.string.ams_accept)
            setOnClickListener(ClickDispatcher(13, this@AMSConsentView))
        })
    }

    fun onAcceptClicked() {
        consentListener?.submit()
    }
}
