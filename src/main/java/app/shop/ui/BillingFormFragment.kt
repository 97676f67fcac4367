/*
 * Fills the billing form from one of two sources and wires saving. With from_cart_screen true it
 * reads the billing address kept in CartStorage; otherwise it reads the billing part of the stored
 * user profile. Each field gets its matching Billing value. The country field gets its list of
 * names once profileCountries returns, in a coroutine tied to the view. Save goes to ClickHandler
 * case 3, which gets this fragment, and observeProfileUpdate watches the profile update with the
 * form's progress bar.
 */
package app.shop.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.ScrollView
import androidx.lifecycle.lifecycleScope
import app.demolinkdimos.android.R
import app.demolinkdimos.android.network.models.countries.CountryDataItem
import app.demolinkdimos.android.network.models.defaultData.DefaultData
import app.demolinkdimos.android.network.models.login.LoginData
import app.demolinkdimos.android.network.models.settings.SettingsData
import bd.k_2
import kotlinx.coroutines.launch
import m5.BaseFragment
import m5.requiredView
import n5.BillingFormBinding
import q5.ApiService
import q5.CartStorage
import repository.ProfileRepository
import v5.ClickHandler
import z5.UserProfileViewModel

/**
 * The billing address form. Save (ClickHandler 3) keeps it for checkout when opened from the cart
 * (argument from_cart_screen), otherwise it updates the signed-in user's profile.
 */
class BillingFormFragment : BaseFragment<BillingFormBinding, UserProfileViewModel>() {
    /**
     * These fields are public and set in onViewCreated, so ClickHandler, which gets this fragment,
     * can read them.
     */
    var settingsData: SettingsData? = null
    /**
     * Stays empty until profileCountries returns, so anything that reads it earlier sees no
     * countries.
     */
    var mainCountriesList: List<CountryDataItem> = ArrayList()
    var isFromCart = false
    var loginData: LoginData? = null
    /**
     * lateinit, so reading it before onViewCreated throws.
     */
    lateinit var defaultData: DefaultData
    override fun createRepository() = ProfileRepository(ApiService.create())
    override fun getViewModelClass() = UserProfileViewModel::class.java

    override fun inflateBinding(inflater: LayoutInflater, container: ViewGroup?): BillingFormBinding {
        val view = inflater.inflate(R.layout.billing_form, container, false)
        fun <T : View> find(id: Int): T = view.requiredView(id)
        return BillingFormBinding(
            view as ScrollView, find(R.id.address), find(R.id.address_layout), find(R.id.address2), find(R.id.btn_save),
            find(R.id.city), find(R.id.city_layout), find(R.id.company), find(R.id.country), find(R.id.country_layout),
            find(R.id.email), find(R.id.email_layout), find(R.id.first_name), find(R.id.first_name_layout),
            find(R.id.last_name), find(R.id.last_name_layout), find(R.id.phone), find(R.id.phone_layout),
            find(R.id.progress_bar), find(R.id.state), find(R.id.state_layout), find(R.id.zip), find(R.id.zip_layout)
        )
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        defaultData = CartStorage.getInstance().loadDefaultData(requireContext())
        settingsData = CartStorage.getInstance().loadSettings(requireContext())
        // The value is false when there are no arguments or the key is absent.
        isFromCart = arguments?.getBoolean("from_cart_screen") ?: false
        loginData = CartStorage.loadLoginData(requireContext())

        // If the chosen source is null, the fields are left as the layout has them.
        val billing = if (isFromCart) CartStorage.loadBilling(requireContext())
        else CartStorage.getUserProfile(requireContext())?.billing
        if (billing != null) {
            binding.firstName.setText(billing.first_name)
            binding.lastName.setText(billing.last_name)
            binding.company.setText(billing.company)
            binding.email.setText(billing.email)
            binding.phone.setText(billing.phone)
            binding.country.setText(billing.country)
            binding.address.setText(billing.address_1)
            binding.address2.setText(billing.address_2)
            binding.city.setText(billing.city)
            binding.state.setText(billing.state)
            binding.zip.setText(billing.postcode)
        }
        // lifecycleScope cancels this if the view is destroyed before the countries arrive. The
        // dropdown lists only the names, in the order received.
        viewLifecycleOwner.lifecycleScope.launch {
            mainCountriesList = profileCountries(requireContext())
            binding.country.setAdapter(
                ArrayAdapter(requireContext(), android.R.layout.simple_list_item_1, mainCountriesList.map { it.name })
            )
        }
        k_2(binding.countryLayout)
        binding.btnSave.setOnClickListener(ClickHandler(3, this))

        // This call is made after the views are bound, since it needs the form's progress bar.
        observeProfileUpdate(binding.progressBar)
    }
}
