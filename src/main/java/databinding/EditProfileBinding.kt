/*
 * Holds the edit-profile root, with an input layout and a text field each for first and last name,
 * the save button and a progress view, all passed by position. getRoot returns the root.
 */
package databinding

import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.LinearLayout
import androidx.viewbinding.ViewBinding
import com.google.android.material.textfield.TextInputLayout

class EditProfileBinding(
    private val rootView: LinearLayout,
    @JvmField val tilFirstName: TextInputLayout,
    @JvmField val tilLastName: TextInputLayout,
    @JvmField val etFirstName: EditText,
    @JvmField val etLastName: EditText,
    @JvmField val btnSave: Button,
    @JvmField val progressBar: View
) : ViewBinding {
    override fun getRoot() = rootView
}
