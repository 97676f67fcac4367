/*
 * Shows the billing and shipping addresses as text. Without a stored login, it shows the addresses
 * saved at checkout and stops there. With a login, it observes the view model's profile result,
 * then starts the profile request with the store's profile URL. A successful result is saved to
 * CartStorage and its addresses are shown, while a failure shows the server message or a generic
 * error toast.
 */
package app.shop.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.lifecycle.viewModelScope
import app.demolinkdimos.android.R
import app.demolinkdimos.android.network.models.userProfile.Billing
import app.demolinkdimos.android.network.models.userProfile.Shipping
import kotlinx.coroutines.launch
import m5.BaseFragment
import m5.requiredView
import n5.AddressBinding
import q5.ApiService
import q5.CartStorage
import q5.Resource
import repository.AddressRepository
import utils.showToast
import z5.AddressViewModel
import z5.addressUserProfileContinuation

/**
 * The billing and shipping addresses: the signed-in user's from the store's profile, a guest's as
 * saved at checkout, each with a button to its form.
 */
class AddressFragment : BaseFragment<AddressBinding, AddressViewModel>() {
    override fun createRepository() = AddressRepository(ApiService.create())
    override fun getViewModelClass() = AddressViewModel::class.java

    override fun inflateBinding(inflater: LayoutInflater, container: ViewGroup?): AddressBinding {
        val view = inflater.inflate(R.layout.address, container, false)
        fun <T : View> find(id: Int): T = view.requiredView(id)
        return AddressBinding(
            view as LinearLayout, find(R.id.btn_edit_billing), find(R.id.btn_edit_shipping),
            find(R.id.tv_billing_address), find(R.id.tv_shipping_address)
        )
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The edit buttons are wired before the login check, so they work for guests and signed-in
        // users alike.
        binding.btnEditBilling.setOnClickListener { navigateTo(BillingFormFragment()) }
        binding.btnEditShipping.setOnClickListener { navigateTo(ShippingFormFragment()) }

        // The return ends onViewCreated after showing the guest's saved addresses, so no observer
        // or request is set up for a guest.
        val loginData = CartStorage.loadLoginData(requireContext())
            ?: return showAddresses(CartStorage.loadBilling(requireContext()), CartStorage.loadShipping(requireContext()))
        // Observing with viewLifecycleOwner stops updates once the view is destroyed.
        viewModel.userProfileLiveData.observe(viewLifecycleOwner) { result ->
            when (result) {
                is Resource.Success -> {
                    CartStorage.saveUserProfile(requireContext(), result.data)
                    showAddresses(result.data.billing, result.data.shipping)
                }
                is Resource.Failure -> showToast(result.message ?: getString(R.string.some_error_occured))
                // null means there is no result yet, and nothing changes.
                null -> {}
            }
        }
        // For a signed-in user this needs the profile URL, and !! throws NullPointerException when
        // the store did not send it.
        val url = CartStorage.getInstance().loadDefaultData(requireContext())
            .api_version_info?.api_ams_wc_get_user_profile?.apiUrl!!
        // The store knows the user by id, or by the session token when the login gave no id.
        val userId = loginData.user_id ?: "${loginData.token_type} ${loginData.access_token}"
        // The request runs in the view model's scope, not the view's. For example, with no
        // user_id, token_type "Bearer" and access_token "abc" give "Bearer abc".
        viewModel.viewModelScope.launch { viewModel.addressUserProfileContinuation(url, userId) }
    }

    /**
     * A null address shows as empty text.
     */
    private fun showAddresses(billing: Billing?, shipping: Shipping?) {
        binding.tvBillingAddress.text = billing?.lines().orEmpty()
        binding.tvShippingAddress.text = shipping?.lines().orEmpty()
    }
}
