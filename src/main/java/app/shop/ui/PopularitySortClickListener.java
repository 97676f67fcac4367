/*
 * Routes sort-screen clicks by action code. Action 0 forwards to the menu-order button, 1 sorts by
 * popularity descending, 2 forwards to the popularity button, and any other value forwards to the
 * ascending-price button.
 */
package app.shop.ui;

import android.view.View;

public final class PopularitySortClickListener implements View.OnClickListener {
    public final int action;
    public final SortFragment fragment;

    public PopularitySortClickListener(SortFragment sortFragment, int action) {
        this.action = action;
        this.fragment = sortFragment;
    }

    @Override
    public final void onClick(View view) {
        int action = this.action;
        SortFragment sortFragment = this.fragment;
        switch (action) {
            case 0: {
                // Forwarding through performClick runs that button's own listener, so the sort
                // applied is whatever that button is set to do.
                sortFragment.getBinding().menuOrderButton.performClick();
                return;
            }
            case 1: {
                sortFragment.applySort("desc", "popularity");
                return;
            }
            case 2: {
                sortFragment.getBinding().popularityButton.performClick();
                return;
            }
            default: {
                sortFragment.getBinding().ascPriceButton.performClick();
                return;
            }
        }
    }
}
