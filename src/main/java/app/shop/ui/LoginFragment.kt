/*
 * Signs in with two requests in a row: the login with the typed credentials, then the profile for
 * the returned user_id. The login data is saved before the profile is asked for, and a failed
 * profile request does not stop the sign-in. loginStatus is set and the screen is popped either
 * way. Only a failed login keeps the user here, with an error shown.
 */
package app.shop.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.lifecycleScope
import app.demolinkdimos.android.R
import app.demolinkdimos.android.network.models.login.LoginData
import app.demolinkdimos.android.network.models.userProfile.UserProfileData
import kotlinx.coroutines.launch
import m5.BaseFragment
import m5.requiredView
import m5.safeApiCall
import n5.LoginBinding
import q5.ApiService
import q5.CartStorage
import q5.Resource
import repository.LoginRepository
import repository.LoginUserLoginCoroutine
import repository.LoginUserProfileCoroutine
import z5.LoginViewModel

/** Signs the user in with username or email and password, then returns to the previous screen. */
class LoginFragment : BaseFragment<LoginBinding, LoginViewModel>() {
    /**
     * This is the activity-scoped instance, so its loginStatus can be seen by other screens of the
     * same activity; it is separate from the fragment's own viewModel.
     */
    private val loginViewModel: LoginViewModel by activityViewModels()
    override fun getViewModelClass() = LoginViewModel::class.java

    override fun inflateBinding(inflater: LayoutInflater, container: ViewGroup?): LoginBinding {
        val view = inflater.inflate(R.layout.fragment_login, container, false)
        fun <T : View> find(id: Int): T = view.requiredView(id)
        return LoginBinding(
            view as LinearLayout, find(R.id.btn_login), find(R.id.et_password), find(R.id.et_username),
            find(R.id.progress_bar), find(R.id.tv_error)
        )
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.btnLogin.setOnClickListener { login() }
    }

    private fun login() {
        val apiVersionInfo = CartStorage.getInstance().loadDefaultData(requireContext()).api_version_info
        // The username is trimmed but the password is not, so spaces in a password are sent as
        // typed.
        val credentials = hashMapOf(
            "username" to binding.etUsername.text.toString().trim(),
            "password" to binding.etPassword.text.toString()
        )
        binding.tvError.visibility = View.GONE
        binding.progressBar.visibility = View.VISIBLE
        // Runs in the view's lifecycle scope, so leaving the screen cancels both requests.
        viewLifecycleOwner.lifecycleScope.launch {
            val repository = LoginRepository(ApiService.create())
            val result = safeApiCall {
                LoginUserLoginCoroutine(repository, apiVersionInfo?.api_ams_wc_login?.apiUrl!!, credentials) as LoginData
            }
            if (result is Resource.Success) {
                CartStorage.saveLoginData(requireContext(), result.data)
                val profile = safeApiCall {
                    LoginUserProfileCoroutine(
                        repository, apiVersionInfo?.api_ams_wc_get_user_profile?.apiUrl!!, result.data.user_id.orEmpty()
                    ) as UserProfileData
                }
                // A failed profile request is ignored; no profile is stored, and the user is still
                // treated as signed in.
                if (profile is Resource.Success) CartStorage.saveUserProfile(requireContext(), profile.data)
                loginViewModel.loginStatus.value = true
                // The progress bar is not hidden on success, because the screen is popped.
                parentFragmentManager.popBackStack()
            } else {
                // Only a failed login hides the spinner and shows the error, so the user can try
                // again.
                binding.progressBar.visibility = View.GONE
                binding.tvError.setText(R.string.login_failed)
                binding.tvError.visibility = View.VISIBLE
            }
        }
    }
}
