package app.shop.ui;

import android.app.Activity;
import android.content.DialogInterface;

import com.appmysite.baselibrary.titlebar.AMSTitleBar;
import com.onesignal.notifications.internal.registration.impl.a_2$b;

/**
 * The action code fixes what owner and argument must be. Action 0 expects an OrderFragment
 * and a title bar button, and other actions expect a_2 and an Activity. A mismatch throws
 * ClassCastException.
 */
public final class ButtonClickHandler implements DialogInterface.OnClickListener {
    public final int action;
    public final Object owner;
    public final Object argument;

    public ButtonClickHandler(Object owner, int action, Object argument) {
        this.action = action;
        this.owner = owner;
        this.argument = argument;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        int action = this.action;
        Object argument = this.argument;
        Object owner = this.owner;
        switch (action) {
            case 0: {
                OrderFragment orderFragment = (OrderFragment) owner;
                AMSTitleBar.b_2 leftButton = (AMSTitleBar.b_2) argument;
                // All three pending calls are cancelled first, so none of them finishes after the
                // left-button action has run.
                orderFragment.orderCall.cancel();
                orderFragment.readBackCall.cancel();
                orderFragment.resultCall.cancel();
                orderFragment.handleLeftButton(leftButton, orderFragment);
                return;
            }
            // Every other action passes owner, activity, dialog and which through unchanged.
            default:
                a_2$b.c((com.onesignal.notifications.internal.registration.impl.a_2) owner, (Activity) argument, dialogInterface, which);
                return;
        }
    }
}
