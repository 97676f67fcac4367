/*
 * Cancels the dialog on a button press, so the dialog's cancel listener, if one is set, runs
 * before it is dismissed.
 */
package app.shop.ui;

import android.content.DialogInterface;

public final class DialogCancelListener implements DialogInterface.OnClickListener {
    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        dialogInterface.cancel();
    }
}
