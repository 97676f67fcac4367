/*
 * A form that is filled in from the stored profile. Save goes to ClickDispatcher 7 with this
 * fragment, and observeProfileUpdate handles the answer: it stores the returned profile, shows a
 * message and goes back. loginData and defaultData are loaded from storage again every time the
 * view is made.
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
import databinding.EditProfileBinding
import m5.BaseFragment
import m5.requiredView
import q5.ApiService
import q5.CartStorage
import repository.ProfileRepository
import z5.UserProfileViewModel

/** The signed-in user's first and last name, filled in from the stored profile. */
class EditProfileFragment : BaseFragment<EditProfileBinding, UserProfileViewModel>() {
    @JvmField var loginData: LoginData? = null
    lateinit var defaultData: DefaultData
    override fun createRepository() = ProfileRepository(ApiService.create())
    override fun getViewModelClass() = UserProfileViewModel::class.java

    override fun inflateBinding(inflater: LayoutInflater, container: ViewGroup?): EditProfileBinding {
        val view = inflater.inflate(R.layout.edit_profile, container, false)
        fun <T : View> find(id: Int): T = view.requiredView(id)
        return EditProfileBinding(
            view as LinearLayout, find(R.id.til_first_name), find(R.id.til_last_name),
            find(R.id.et_first_name), find(R.id.et_last_name), find(R.id.btn_save), find(R.id.progress_bar)
        )
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        loginData = CartStorage.loadLoginData(requireContext())
        defaultData = CartStorage.getInstance().loadDefaultData(requireContext())
        // When no profile is stored, both fields stay empty.
        CartStorage.getUserProfile(requireContext())?.let {
            binding.etFirstName.setText(it.first_name)
            binding.etLastName.setText(it.last_name)
        }
        binding.btnSave.setOnClickListener(ClickDispatcher(7, this))

        // Shows profile_updated on success, instead of the default address_saved message.
        observeProfileUpdate(binding.progressBar, R.string.profile_updated)
    }
}
