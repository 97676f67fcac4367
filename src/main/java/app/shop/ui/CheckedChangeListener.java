/*
 * Reacts to checkbox and radio button changes in option lists, with the action code fixing what
 * owner and item are. Action 0 treats owner as a list of MultipleOptionData and item as a
 * CheckBox, and copies the new checked state onto the option whose name equals the box's text. Any
 * other action treats owner as an OptionHolder and item as an OptionItem. It keeps one radio
 * button checked at a time and reports the chosen item through onItemSelected.
 */
package app.shop.ui;

import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.RadioButton;
import android.widget.TextView;

import app.demolinkdimos.android.network.models.checkoutFields.MultipleOptionData;
import optiondata.OptionItem;
import optionlist.OptionHolder;

import kotlin.jvm.internal.Intrinsics;

import java.util.ArrayList;
import java.util.NoSuchElementException;

public final class CheckedChangeListener implements CompoundButton.OnCheckedChangeListener {
    public final int action;
    public final Object owner;
    public final Object item;

    public CheckedChangeListener(Object owner, int action, Object item) {
        this.action = action;
        this.owner = owner;
        this.item = item;
    }

    @Override
    public final void onCheckedChanged(CompoundButton compoundButton, boolean checked) {
        int action = this.action;
        Object item = this.item;
        Object owner = this.owner;
        switch (action) {
            case 0: {
                Iterable iterable = (ArrayList) owner;
                TextView checkBox = (CheckBox) item;
                for (MultipleOptionData multipleOptionData : (Iterable<MultipleOptionData>) iterable) {
                    // The loop stops at the first option whose name matches the box text, so later
                    // options with the same name keep their old state.
                    if (Intrinsics.areEqual(multipleOptionData.getName(), checkBox.getText())) {
                        multipleOptionData.setSelected(checked);
                        return;
                    }
                }
                // Reached when no option matches, so a box whose text is not in the list makes the
                // change throw.
                throw new NoSuchElementException("Collection contains no element matching the predicate.");
            }
            default: {
                OptionHolder optionHolder = (OptionHolder) owner;
                OptionItem optionItem = (OptionItem) item;
                // Unchecking is ignored. This includes the unchecking caused below by
                // setChecked(false) on the previous button, which also reaches here if that button
                // carries this listener. Only the newly checked button does any work.
                if (!checked) return;
                CompoundButton selectedButton = optionHolder.selectedButton;
                if (selectedButton != null) {
                    selectedButton.setChecked(false);
                }
                // The new button is remembered so the next selection can clear it.
                optionHolder.selectedButton = (RadioButton) compoundButton;
                optionHolder.onItemSelected.invoke(optionItem);
                return;
            }
        }
    }
}
