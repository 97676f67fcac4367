/*
 * Holds the login form's views, found beforehand: the username and password fields, the login
 * button, a progress bar and an error text.
 */
package n5

import android.widget.Button
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.viewbinding.ViewBinding

/** The views of R.layout.fragment_login. */
class LoginBinding(
    private val rootView: LinearLayout,
    @JvmField val btnLogin: Button,
    @JvmField val etPassword: EditText,
    @JvmField val etUsername: EditText,
    @JvmField val progressBar: ProgressBar,
    @JvmField val tvError: TextView
) : ViewBinding {
    override fun getRoot() = rootView
}
