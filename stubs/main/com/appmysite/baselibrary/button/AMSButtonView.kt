package com.appmysite.baselibrary.button

import android.content.Context
import android.util.AttributeSet
import com.google.android.material.button.MaterialButton

/** Stand-in for the vendor base library's button; not the vendor's code. */
class AMSButtonView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    MaterialButton(context, attrs) {

    fun a(text: String) {
        this.text = text
    }
}
