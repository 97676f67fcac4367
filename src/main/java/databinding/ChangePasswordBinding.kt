/*
 * Holds the change-password root with three input layouts, their three text fields, the submit
 * button and a progress view. The layouts share one type and the fields another, so argument order
 * alone decides which is old, new or confirm.
 */
package databinding

import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.LinearLayout
import androidx.viewbinding.ViewBinding
import com.google.android.material.textfield.TextInputLayout

class ChangePasswordBinding(
    private val rootView: LinearLayout,
    @JvmField val tilOldPassword: TextInputLayout,
    @JvmField val tilNewPassword: TextInputLayout,
    @JvmField val tilConfirmPassword: TextInputLayout,
    @JvmField val etOldPassword: EditText,
    @JvmField val etNewPassword: EditText,
    @JvmField val etConfirmPassword: EditText,
    @JvmField val btnSubmit: Button,
    @JvmField val progressBar: View
) : ViewBinding {
    override fun getRoot() = rootView
}
