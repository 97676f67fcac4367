/*
 * Passes the clicked item to the onDataInput callback as text, by calling toString on the adapter
 * item at the clicked position; a null item there would throw NullPointerException.
 */
package app.shop.ui;

import android.view.View;
import android.widget.AdapterView;

import kotlin.jvm.functions.Function1;

public final class DataInputItemClickListener implements AdapterView.OnItemClickListener {
    public final Function1 onDataInput;

    public DataInputItemClickListener(Function1 onDataInput) {
        this.onDataInput = onDataInput;
    }

    @Override
    public final void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        Function1 onDataInput = this.onDataInput;
        onDataInput.invoke(adapterView.getItemAtPosition(position).toString());
    }
}
