package app.demolinkdimos.android.ui.activities

import android.content.Intent
import android.os.Bundle
import androidx.lifecycle.ViewModelProvider
import app.shop.ui.LoginFragment
import z5.LoginViewModel

/** The sign-in window: the login screen, then the app once the user has logged in; opened from the app (from_app_launch false), back to the window that opened it. */
class AuthActivity : HomeActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        ViewModelProvider(this).get(LoginViewModel::class.java).loginStatus.observe(this) { loggedIn ->
            if (loggedIn) {
                if (intent.getBooleanExtra("from_app_launch", true)) startActivity(Intent(this, HomeActivity::class.java))
                finish()
            }
        }
    }

    override fun firstScreen() = LoginFragment()
}
