/*
 * Routes sort-screen clicks by action code. Action 0 forwards to the date button with
 * performClick, 1 sorts by date descending, 2 sorts by price descending, and any other value
 * forwards to the price button.
 */
package app.shop.ui;

import android.view.View;

public final class DateSortClickListener implements View.OnClickListener {
    public final int action;
    public final SortFragment fragment;

    public DateSortClickListener(SortFragment sortFragment, int action) {
        this.action = action;
        this.fragment = sortFragment;
    }

    @Override
    public final void onClick(View view) {
        int action = this.action;
        SortFragment sortFragment = this.fragment;
        switch (action) {
            case 0: {
                // performClick runs the date button's own listener, so this click behaves exactly
                // like tapping that button.
                sortFragment.getBinding().dateButton.performClick();
                return;
            }
            case 1: {
                sortFragment.applySort("desc", "date");
                return;
            }
            case 2: {
                sortFragment.applySort("desc", "price");
                return;
            }
            default: {
                sortFragment.getBinding().priceButton.performClick();
                return;
            }
        }
    }
}
