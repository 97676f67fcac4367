/*
 * Copies the RelativeLayout's current height onto the compose view as its minimum height, so the
 * compose view is at least that tall; both action values do the same. getHeight returns 0 until
 * the layout has been laid out, so running this earlier sets a minimum of 0.
 */
package app.shop.ui;

import android.view.View;
import android.widget.RelativeLayout;

import com.appmysite.baselibrary.composeview.AmsComposeView;

public final class MinHeightRunnable implements Runnable {
    public final int action;
    public final AmsComposeView composeView;
    public final RelativeLayout layout;

    public MinHeightRunnable(AmsComposeView amsComposeView, RelativeLayout relativeLayout, int action) {
        this.action = action;
        this.composeView = amsComposeView;
        this.layout = relativeLayout;
    }

    @Override
    public final void run() {
        int action = this.action;
        View composeView = this.composeView;
        View layout = this.layout;
        switch (action) {
            case 0: {
                composeView.setMinimumHeight(layout.getHeight());
                return;
            }
            default: {
                composeView.setMinimumHeight(layout.getHeight());
                return;
            }
        }
    }
}
