/*
 * Opens a searchable multi-select popup for a checkout field. Before it shows, the comma-separated
 * names already in the EditText mark matching options in mainList as selected. The popup then
 * lists that same mainList with checkboxes in a RecyclerView, filtered by the search view. Cancel
 * dismisses the dialog, and done passes the list, the dialog and a handler built from the EditText
 * and onDataInput to DoneClickListener. Every part works on the one mainList, so selection flags
 * set here or in the popup stay on its items after the dialog closes unless other code clears
 * them.
 */
package app.shop.ui;

import android.app.AlertDialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import androidx.appcompat.widget.SearchView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.demolinkdimos.android.R;
import app.demolinkdimos.android.network.models.checkoutFields.MultipleOptionData;
import base.CheckboxAdapter;
import listeners.DismissClickListener;

import kotlin.jvm.functions.Function1;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class MultiSelectPopupClickListener implements View.OnClickListener {
    public final EditText editText;
    public final ArrayList mainList;
    public final CheckoutFieldEditorFragment fragment;
    public final Function1 onDataInput;

    public MultiSelectPopupClickListener(EditText editText, ArrayList mainList, CheckoutFieldEditorFragment checkoutFieldEditorFragment, Function1 onDataInput) {
        this.editText = editText;
        this.mainList = mainList;
        this.fragment = checkoutFieldEditorFragment;
        this.onDataInput = onDataInput;
    }

    @Override
    public final void onClick(View view) {
        ArrayList mainList = this.mainList;
        Fragment fragment = this.fragment;
        Function1 onDataInput = this.onDataInput;
        EditText editText = this.editText;
        String text = editText.getText().toString();
        // An empty field skips the marking step, so only flags already on the items remain.
        if (text.length() > 0) {
            // Mark the options already listed in the field (comma separated) as selected
            for (String name : (List<String>) StringsKt.split(text, new String[]{","}, false, 0)) {
                // Each part is trimmed before comparing, so the text "Red, Blue" matches options
                // named "Red" and "Blue".
                ArrayList matches = new ArrayList<>();
                Iterator iterator = mainList.iterator();
                while (iterator.hasNext()) {
                    Object option = iterator.next();
                    if (Intrinsics.areEqual(((MultipleOptionData) option).getName(), StringsKt.trim((CharSequence) name).toString())) {
                        matches.add(option);
                    }
                }
                // Only the first matching option is marked; names that match no option are ignored
                // rather than added.
                if (!matches.isEmpty()) {
                    ((MultipleOptionData) CollectionsKt.first(matches)).setSelected(true);
                }
            }
        }
        // The handler is built now but used only by the done button, so it writes back to this
        // EditText and callback when the user confirms.
        SearchInputHandler inputHandler = new SearchInputHandler(editText, onDataInput);
        View popupView = fragment.getLayoutInflater().inflate(R.layout.layout_multiselect_popup, null);
        SearchView searchView = (SearchView) popupView.findViewById(R.id.search_view);
        RecyclerView optionsView = (RecyclerView) popupView.findViewById(R.id.rv_options);
        View cancelButton = (Button) popupView.findViewById(R.id.btn_cancel);
        View doneButton = (Button) popupView.findViewById(R.id.btn_done);
        // These calls expand the search view and keep it open and uniconified as soon as the popup
        // appears, so the query field is ready without tapping an icon.
        searchView.setActivated(true);
        searchView.setQueryHint(fragment.getString(R.string.type_your_keyword));
        searchView.onActionViewExpanded();
        searchView.setIconified(false);
        searchView.setFocusable(false);
        searchView.requestFocusFromTouch();
        Context context = fragment.requireContext();
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setView(popupView);
        builder.setCancelable(true);
        AlertDialog dialog = builder.create();
        // The views were looked up on popupView before show, so they are the same instances the
        // dialog displays and can still be wired up after it opens.
        dialog.show();
        // The binder, the adapter and the query listener all receive mainList itself, so checking
        // a box and filtering act on the same items the done button later reads.
        OptionBinder optionBinder = new OptionBinder(mainList);
        CheckboxAdapter checkboxAdapter = new CheckboxAdapter<>(R.layout.layout_item_checkbox, mainList, optionBinder);
        optionsView.setLayoutManager(new LinearLayoutManager(fragment.requireContext()));
        optionsView.setAdapter(checkboxAdapter);
        searchView.setOnQueryTextListener(new SearchQueryListener(optionsView, mainList, checkboxAdapter));
        // Cancel only dismisses the dialog; selection flags changed in the popup are not reverted
        // here.
        cancelButton.setOnClickListener(new DismissClickListener(1, dialog));
        doneButton.setOnClickListener(new DoneClickListener(mainList, inputHandler, dialog));
    }
}
