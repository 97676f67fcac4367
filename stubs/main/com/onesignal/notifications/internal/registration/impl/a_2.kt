package com.onesignal.notifications.internal.registration.impl

import android.app.Activity
import android.app.AlertDialog
import app.demolinkdimos.android.R
import app.shop.ui.ButtonClickHandler
import app.shop.ui.DialogDismissClickListener

/**
 * Stand-in for the push library's "update Google Play services" prompt; not the library's code.
 * No code of this app starts it. Its Update and Skip buttons are the app's ButtonClickHandler and
 * DialogDismissClickListener branches (the library's handlers, merged by R8), which run [a_2$b].
 */
class a_2 {
    /** Set when the user chose Skip. */
    @JvmField var declined = false

    fun show(activity: Activity) {
        AlertDialog.Builder(activity)
            .setMessage(R.string.ams_gps_update_message)
            .setPositiveButton(R.string.ams_update, ButtonClickHandler(this, 1, activity))
            .setNegativeButton(R.string.ams_skip, DialogDismissClickListener(3, this))
            .show()
    }
}
