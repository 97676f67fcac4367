/*
 * Handles a dialog button press according to the action code, which also fixes the owner's type.
 * Action 0 dismisses a PopupDialogFragment's own dialog, 1 finishes an Activity, and 2 cancels a
 * WebView HTTP authentication request. Any other value hands the owner, cast to a_2, to a_2$b.a
 * along with the dialog and button. A wrong owner type throws ClassCastException.
 */
package app.shop.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.webkit.HttpAuthHandler;

import com.onesignal.notifications.internal.registration.impl.a_2$b;

import kotlin.jvm.internal.Intrinsics;

public final class DialogDismissClickListener implements DialogInterface.OnClickListener {
    public final int action;
    public final Object owner;

    public DialogDismissClickListener(int action, Object owner) {
        this.action = action;
        this.owner = owner;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        int action = this.action;
        Object owner = this.owner;
        switch (action) {
            case 0: {
                PopupDialogFragment dialogFragment = (PopupDialogFragment) owner;
                // mDialog must already be set; if it is null, the listener throws instead of
                // dismissing.
                Dialog dialog = dialogFragment.mDialog;
                if (dialog != null) {
                    dialog.dismiss();
                    return;
                } else {
                    Intrinsics.throwUninitializedPropertyAccessException("mDialog");
                    throw null;
                }
            }
            case 1: {
                Activity activity = (Activity) owner;
                activity.finish();
                return;
            }
            case 2: {
                HttpAuthHandler httpAuthHandler = (HttpAuthHandler) owner;
                // Cancelling the HttpAuthHandler declines the WebView's authentication request, so
                // no credentials are sent.
                httpAuthHandler.cancel();
                return;
            }
            default:
                a_2$b.a((com.onesignal.notifications.internal.registration.impl.a_2) owner, dialogInterface, which);
                return;
        }
    }
}
