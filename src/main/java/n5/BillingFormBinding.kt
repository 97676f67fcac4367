/*
 * Holds the billing form's ScrollView root with text fields for name, company, address, city,
 * state, zip, country, email and phone. Each field except company and the second address line is
 * paired with an input layout, and the country field is an AutoCompleteTextView; a save button and
 * a progress bar complete the set. Arguments are positional and many share a type, so swapping two
 * compiles but binds the wrong view.
 */
package n5

import android.widget.AutoCompleteTextView
import android.widget.Button
import android.widget.EditText
import android.widget.ProgressBar
import android.widget.ScrollView
import androidx.viewbinding.ViewBinding
import com.google.android.material.textfield.TextInputLayout

/** The views of R.layout.billing_form. */
class BillingFormBinding(
    private val rootView: ScrollView,
    @JvmField val address: EditText,
    @JvmField val addressLayout: TextInputLayout,
    @JvmField val address2: EditText,
    @JvmField val btnSave: Button,
    @JvmField val city: EditText,
    @JvmField val cityLayout: TextInputLayout,
    @JvmField val company: EditText,
    @JvmField val country: AutoCompleteTextView,
    @JvmField val countryLayout: TextInputLayout,
    @JvmField val email: EditText,
    @JvmField val emailLayout: TextInputLayout,
    @JvmField val firstName: EditText,
    @JvmField val firstNameLayout: TextInputLayout,
    @JvmField val lastName: EditText,
    @JvmField val lastNameLayout: TextInputLayout,
    @JvmField val phone: EditText,
    @JvmField val phoneLayout: TextInputLayout,
    @JvmField val progressBar: ProgressBar,
    @JvmField val state: EditText,
    @JvmField val stateLayout: TextInputLayout,
    @JvmField val zip: EditText,
    @JvmField val zipLayout: TextInputLayout
) : ViewBinding {
    override fun getRoot() = rootView
}
