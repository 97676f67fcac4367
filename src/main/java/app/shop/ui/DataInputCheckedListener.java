/*
 * Forwards each checked-state change to the onDataInput callback as the text "true" or "false", so
 * the field's value is reported as a string.
 */
package app.shop.ui;

import android.widget.CompoundButton;

import kotlin.jvm.functions.Function1;

public final class DataInputCheckedListener implements CompoundButton.OnCheckedChangeListener {
    public final Function1 onDataInput;

    public DataInputCheckedListener(Function1 onDataInput) {
        this.onDataInput = onDataInput;
    }

    @Override
    public final void onCheckedChanged(CompoundButton compoundButton, boolean checked) {
        Function1 onDataInput = this.onDataInput;
        onDataInput.invoke(String.valueOf(checked));
    }
}
