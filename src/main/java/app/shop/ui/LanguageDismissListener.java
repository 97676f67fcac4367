/*
 * When the dialog it is attached to is dismissed, calls notifyDataSetChanged on the language
 * adapter. The RecyclerView then rebinds every visible row with whatever data the adapter holds at
 * that moment.
 */
package app.shop.ui;

import android.content.DialogInterface;

import androidx.recyclerview.widget.RecyclerView;

import adapters.LanguageAdapter;

public final class LanguageDismissListener implements DialogInterface.OnDismissListener {
    public final LanguageAdapter languageAdapter;

    public LanguageDismissListener(LanguageAdapter languageAdapter) {
        this.languageAdapter = languageAdapter;
    }

    @Override
    public final void onDismiss(DialogInterface dialogInterface) {
        RecyclerView.Adapter adapter = this.languageAdapter;
        adapter.notifyDataSetChanged();
    }
}
