/*
 * Builds the change-password form by hand and loads the stored login and default data when the
 * view is created. Clicks on the submit button go to a ClickDispatcher built with 3 and this
 * fragment. The outcome comes back only through changePasswordLiveData. Any emission hides the
 * progress bar. A success shows a toast and leaves the screen, and a failure shows the server
 * message or a generic error.
 */
package app.shop.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import app.demolinkdimos.android.R
import app.demolinkdimos.android.network.models.defaultData.DefaultData
import app.demolinkdimos.android.network.models.login.LoginData
import app.ui.listeners.ClickDispatcher
import bd.s_2
import databinding.ChangePasswordBinding
import m5.BaseFragment
import m5.requiredView
import q5.ApiService
import q5.CartStorage
import q5.Resource
import repository.ProfileRepository
import utils.showToast
import z5.UserProfileViewModel

/** The signed-in user's password change: old, new and repeated new password. */
class ChangePasswordFragment : BaseFragment<ChangePasswordBinding, UserProfileViewModel>() {
    @JvmField var loginData: LoginData? = null
    lateinit var defaultData: DefaultData
    override fun createRepository() = ProfileRepository(ApiService.create())
    override fun getViewModelClass() = UserProfileViewModel::class.java

    override fun inflateBinding(inflater: LayoutInflater, container: ViewGroup?): ChangePasswordBinding {
        val view = inflater.inflate(R.layout.change_password, container, false)
        fun <T : View> find(id: Int): T = view.requiredView(id)
        // The views must be passed in the binding constructor's parameter order.
        return ChangePasswordBinding(
            view as LinearLayout, find(R.id.til_old_password), find(R.id.til_new_password),
            find(R.id.til_confirm_password), find(R.id.et_old_password), find(R.id.et_new_password),
            find(R.id.et_confirm_password), find(R.id.btn_submit), find(R.id.progress_bar)
        )
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Login data is read through CartStorage directly, while default data goes through
        // getInstance().
        loginData = CartStorage.loadLoginData(requireContext())
        defaultData = CartStorage.getInstance().loadDefaultData(requireContext())
        s_2(binding.tilOldPassword)
        s_2(binding.tilNewPassword)
        s_2(binding.tilConfirmPassword)
        binding.btnSubmit.setOnClickListener(ClickDispatcher(3, this))

        viewModel.changePasswordLiveData.observe(viewLifecycleOwner) { result ->
            binding.progressBar.visibility = View.GONE
            when (result) {
                is Resource.Success -> {
                    showToast(getString(R.string.password_changed))
                    // Returns to the previous screen on the back stack once the change succeeds.
                    parentFragmentManager.popBackStack()
                }
                is Resource.Failure -> showToast(result.message ?: getString(R.string.some_error_occured))
                // A null value is handled so that the when covers every case, and it changes
                // nothing beyond hiding the progress bar.
                null -> {}
            }
        }
    }
}
