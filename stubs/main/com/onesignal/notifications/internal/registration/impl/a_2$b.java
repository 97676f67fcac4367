package com.onesignal.notifications.internal.registration.impl;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

/**
 * Stand-in for the push library's button actions of the Play-services prompt {@link a_2}; not the
 * library's code. No code of this app starts the prompt.
 */
public final class a_2$b {
    private a_2$b() {
    }

    /** Update: opens the Play Store page of Google Play services. */
    public static void c(a_2 prompt, Activity activity, DialogInterface dialog, int which) {
        activity.startActivity(new Intent(Intent.ACTION_VIEW,
                Uri.parse("https://play.google.com/store/apps/details?id=com.google.android.gms")));
        dialog.dismiss();
    }

    /** Skip: remembers that the user declined. */
    public static void a(a_2 prompt, DialogInterface dialog, int which) {
        prompt.declined = true;
        dialog.dismiss();
    }
}
