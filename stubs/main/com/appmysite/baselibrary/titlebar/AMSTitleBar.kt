package com.appmysite.baselibrary.titlebar

import android.content.Context
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.widget.LinearLayout
import android.widget.TextView
import app.demolinkdimos.android.R
import w7.TitleBarListener

/**
 * Stand-in for the vendor base library's title bar; not the vendor's code. A left button (back or
 * menu), the heading, the cart badge and a right (sign-in) button, each reported to the listener.
 */
class AMSTitleBar @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    LinearLayout(context, attrs) {

    /** Left-button kinds. */
    enum class b_2 { BACK, MENU, NONE }

    /** Right-button kinds. */
    enum class c_2 { SIGN_IN, NONE }

    private var listener: TitleBarListener? = null
    private var leftKind = b_2.BACK
    private var rightKind = c_2.NONE
    private val leftButton = TextView(context)
    private val heading = TextView(context)
    private val badge = TextView(context)
    private val rightButton = TextView(context)

    init {
        gravity = Gravity.CENTER_VERTICAL
        val padding = (16 * resources.displayMetrics.density).toInt()
        for (view in listOf(leftButton, heading, badge, rightButton)) {
            view.setPadding(padding, padding, padding, padding)
            view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18f)
        }
        leftButton.setOnClickListener { listener?.onLeftButtonClick(leftKind) }
        heading.setOnClickListener { listener?.onTitleBarHeading() }
        rightButton.setOnClickListener { listener?.onRightButtonClick(rightKind) }
        rightButton.setText(R.string.ams_sign_in)
        badge.visibility = GONE
        addView(leftButton)
        addView(heading, LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f))
        addView(badge)
        addView(rightButton)
        setLeftButton(b_2.BACK)
        setRightButton(c_2.NONE)
    }

    /** The cart badge: [count], shown or hidden as [visibility] says. */
    fun a(visibility: Int, count: String) {
        badge.visibility = visibility
        badge.text = count
    }

    fun setTitleBarListener(listener: TitleBarListener) {
        this.listener = listener
    }

    fun setTitleBarHeading(heading: String) {
        this.heading.text = heading
    }

    fun setLeftButton(kind: b_2) {
        leftKind = kind
        leftButton.setText(if (kind == b_2.MENU) R.string.ams_menu else R.string.ams_back)
        leftButton.visibility = if (kind == b_2.NONE) GONE else VISIBLE
    }

    fun setRightButton(kind: c_2) {
        rightKind = kind
        rightButton.visibility = if (kind == c_2.NONE) GONE else VISIBLE
    }
}
