/*
 * Lists three fixed languages as code and display-name pairs. Tapping one opens a confirm dialog.
 * Yes stores the code and the name in preferences and then asks HomeActivity to apply the locale,
 * and the dismiss listener is given the adapter.
 */
package app.shop.ui

import adapters.LanguageAdapter
import android.app.AlertDialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.ViewModel
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.demolinkdimos.android.R
import app.demolinkdimos.android.ui.activities.HomeActivity
import m5.BaseFragment
import n5.FragmentLanguageBinding
import n5.LayoutDialogMainBinding
import v5.ClickHandler
import y9.PreferenceUtils

/** The app's languages; choosing one asks first, then stores it and applies it. */
class LanguageFragment : BaseFragment<FragmentLanguageBinding, ViewModel>() {
    private lateinit var adapter: LanguageAdapter

    override fun getViewModelClass() = ViewModel::class.java

    override fun inflateBinding(inflater: LayoutInflater, container: ViewGroup?): FragmentLanguageBinding {
        val view = inflater.inflate(R.layout.fragment_language, container, false) as RecyclerView
        return FragmentLanguageBinding(view, view)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The first of each pair is the code that is stored and passed to setLocale; the second is
        // the name shown in the list and in the dialog.
        adapter = LanguageAdapter(listOf("en" to "English", "fr" to "Français", "es" to "Español")) { confirm(it) }
        binding.rvLanguages.layoutManager = LinearLayoutManager(requireContext())
        binding.rvLanguages.adapter = adapter
    }

    /** Asks whether to switch to the language; the list redraws however the dialog closes. */
    private fun confirm(language: Pair<String, String>) {
        // Inflated with no parent because the dialog supplies its own container.
        val body = LayoutDialogMainBinding.bind(layoutInflater.inflate(R.layout.layout_dialog_main, null))
        body.tvDialogTitle.text = getString(R.string.language)
        body.tvDialogMessage.text = getString(R.string.change_language_to, language.second)
        val dialog = AlertDialog.Builder(requireContext()).setView(body.root)
            .setPositiveButton(R.string.yes) { _, _ ->
                PreferenceUtils.putString(requireContext(), "selected_language_code", language.first)
                // Both preferences are written before setLocale, so they are already saved when
                // the locale is applied.
                PreferenceUtils.putString(requireContext(), "selected_language_name", language.second)
                (requireActivity() as HomeActivity).setLocale(language.first)
            }
            .create()
        // There is no negative button; the close icon, handled by ClickHandler 2 with the dialog,
        // is the explicit way out.
        body.ivDialogClose.setOnClickListener(ClickHandler(2, dialog))
        dialog.setOnDismissListener(LanguageDismissListener(adapter))
        dialog.show()
    }
}
