package com.appmysite.baselibrary.myapp

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout
import app.demolinkdimos.android.R
import app.ui.listeners.ClickDispatcher
import com.google.android.material.button.MaterialButton
import myapps.MyAppsListener

/** Stand-in for the vendor base library's my-apps view; not the vendor's code. Its reload button runs ClickDispatcher 16. */
class AMSMyAppsView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    LinearLayout(context, attrs) {
    @JvmField var myAppsListener: MyAppsListener? = null

    init {
        addView(MaterialButton(context).apply {
            setText(R.string.ams_reload)
            setOnClickListener(ClickDispatcher(16, this@AMSMyAppsView))
        })
    }
}
