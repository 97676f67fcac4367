/*
 * Routes sort-screen clicks by action code. Action 0 sorts by rating descending, 1 by price
 * ascending, and 2 by menu order descending. Any other value forwards to the rating button with
 * performClick, which runs that button's own listener.
 */
package app.shop.ui;

import android.view.View;

public final class RatingSortClickListener implements View.OnClickListener {
    public final int action;
    public final SortFragment fragment;

    public RatingSortClickListener(SortFragment sortFragment, int action) {
        this.action = action;
        this.fragment = sortFragment;
    }

    @Override
    public final void onClick(View view) {
        int action = this.action;
        SortFragment sortFragment = this.fragment;
        switch (action) {
            case 0: {
                sortFragment.applySort("desc", "rating");
                return;
            }
            case 1: {
                sortFragment.applySort("asc", "price");
                return;
            }
            case 2: {
                sortFragment.applySort("desc", "menu_order");
                return;
            }
            default: {
                sortFragment.getBinding().ratingButton.performClick();
                return;
            }
        }
    }
}
