/*
 * Holds the shipping form's ScrollView root and its twenty-one views. There are nine text fields,
 * one per address part, and the country field offers completions. Seven fields have an input
 * layout; the second address line and company have none. The save button, an icon, containers and
 * a progress bar complete the set. Arguments are positional and many share a type, so swapping two
 * compiles but binds the wrong view.
 */
package databinding

import android.widget.AutoCompleteTextView
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.ScrollView
import androidx.viewbinding.ViewBinding
import com.google.android.material.textfield.TextInputLayout

/** The views of R.layout.shipping_form. */
class ShippingFormBinding(
    private val rootView: ScrollView,
    @JvmField val btnSave: Button,
    @JvmField val checkIcon: ImageView,
    @JvmField val clShippingFormParent: LinearLayout,
    @JvmField val etAddress1: EditText,
    @JvmField val etAddress2: EditText,
    @JvmField val etCity: EditText,
    @JvmField val etCompany: EditText,
    @JvmField val etCountry: AutoCompleteTextView,
    @JvmField val etFirstName: EditText,
    @JvmField val etLastName: EditText,
    @JvmField val etState: EditText,
    @JvmField val etZip: EditText,
    @JvmField val llDifferentAddress: LinearLayout,
    @JvmField val progressBar: ProgressBar,
    @JvmField val tilAddress1: TextInputLayout,
    @JvmField val tilCity: TextInputLayout,
    @JvmField val tilCountry: TextInputLayout,
    @JvmField val tilFirstName: TextInputLayout,
    @JvmField val tilLastName: TextInputLayout,
    @JvmField val tilState: TextInputLayout,
    @JvmField val tilZip: TextInputLayout
) : ViewBinding {
    override fun getRoot() = rootView
}
