/*
 * Carries a success flag to the next step when run. Action 0 opens a ResultFragment from the order
 * screen with the flag in its arguments. Any other action passes the flag to the owner's a method.
 * The flag is fixed at construction, so run always uses the value captured then.
 */
package app.shop.ui;

import android.os.Bundle;

import m5.BaseFragment;

/**
 * Action 0 expects an OrderFragment as owner, and every other action expects je.c_2. A
 * mismatch throws ClassCastException.
 */
public final class SuccessRunnable implements Runnable {
    public final int action;
    public final Object owner;
    public final boolean success;

    public SuccessRunnable(int action, Object owner, boolean success) {
        this.action = action;
        this.owner = owner;
        this.success = success;
    }

    @Override
    public final void run() {
        int action = this.action;
        boolean success = this.success;
        Object owner = this.owner;
        switch (action) {
            case 0: {
                // Only the BaseFragment type is needed here, for navigateTo, but the cast still
                // requires an OrderFragment.
                BaseFragment baseFragment = (OrderFragment) owner;
                ResultFragment resultFragment = new ResultFragment();
                Bundle bundle = new Bundle();
                // The flag is stored under the key is_success, so the receiving fragment must read
                // that same key.
                bundle.putBoolean("is_success", success);
                resultFragment.setArguments(bundle);
                baseFragment.navigateTo(resultFragment);
                return;
            }
            default: {
                je.c_2 callback = (je.c_2) owner;
                callback.a(success);
                return;
            }
        }
    }
}
