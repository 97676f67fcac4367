/*
 * Edits a shipping address. Each view creation collapses the different-address toggle, prefills
 * the fields from the cart's stored shipping address or the profile's, and loads the country list
 * into the country field's suggestions. The toggle goes to ClickHandler 12 and Save to
 * ClickDispatcher 12, and the profile update's progress is handed to observeProfileUpdate.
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
import app.demolinkdimos.android.network.models.userProfile.Shipping
import app.ui.listeners.ClickDispatcher
import bd.k_2
import databinding.ShippingFormBinding
import kotlinx.coroutines.launch
import m5.BaseFragment
import m5.requiredView
import q5.ApiService
import q5.CartStorage
import repository.ProfileRepository
import v5.ClickHandler
import z5.UserProfileViewModel

/**
 * The shipping address form. Unless "ship to a different address" is ticked, the billing address
 * is used. Save (ClickDispatcher 12) keeps it for checkout when opened from the cart (argument
 * from_cart_screen), otherwise it updates the signed-in user's profile.
 */
class ShippingFormFragment : BaseFragment<ShippingFormBinding, UserProfileViewModel>() {
    /** True while the form is shown: the typed address is used, its names looked up as codes. */
    @JvmField var useCountryLookup = false
    /**
     * Empty until profileCountries returns in the view's coroutine.
     */
    @JvmField var mainCountriesList: List<CountryDataItem> = ArrayList()
    @JvmField var shippingDetails: Shipping? = null
    /**
     * Reloaded on each view creation; null when no login data is stored.
     */
    @JvmField var loginData: LoginData? = null
    /**
     * Read from the argument from_cart_screen; missing means false, so the profile's address is
     * used.
     */
    @JvmField var fromCartScreen = false
    /**
     * Set in onViewCreated; reading it earlier throws.
     */
    lateinit var defaultData: DefaultData

    /** The "different address" toggle's name for [useCountryLookup]. */
    var expanded: Boolean
        get() = useCountryLookup
        set(value) {
            // Writing expanded writes useCountryLookup itself, so the two never differ.
            useCountryLookup = value
        }

    override fun createRepository() = ProfileRepository(ApiService.create())
    override fun getViewModelClass() = UserProfileViewModel::class.java

    override fun inflateBinding(inflater: LayoutInflater, container: ViewGroup?): ShippingFormBinding {
        val view = inflater.inflate(R.layout.shipping_form, container, false)
        fun <T : View> find(id: Int): T = view.requiredView(id)
        return ShippingFormBinding(
            view as ScrollView, find(R.id.btn_save), find(R.id.check_icon), find(R.id.cl_shipping_form_parent),
            find(R.id.et_address1), find(R.id.et_address2), find(R.id.et_city), find(R.id.et_company),
            find(R.id.et_country), find(R.id.et_first_name), find(R.id.et_last_name), find(R.id.et_state),
            find(R.id.et_zip), find(R.id.ll_different_address), find(R.id.progress_bar), find(R.id.til_address1),
            find(R.id.til_city), find(R.id.til_country), find(R.id.til_first_name), find(R.id.til_last_name),
            find(R.id.til_state), find(R.id.til_zip)
        )
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Every new view starts collapsed, whatever was toggled before.
        expanded = false
        fromCartScreen = arguments?.getBoolean("from_cart_screen") ?: false
        loginData = CartStorage.loadLoginData(requireContext())
        defaultData = CartStorage.getInstance().loadDefaultData(requireContext())

        // From the cart the address stored for checkout is shown, else the profile's; if there is
        // none, the fields stay empty.
        val shipping = if (fromCartScreen) CartStorage.loadShipping(requireContext())
        else CartStorage.getUserProfile(requireContext())?.shipping
        if (shipping != null) {
            binding.etFirstName.setText(shipping.first_name)
            binding.etLastName.setText(shipping.last_name)
            binding.etCompany.setText(shipping.company)
            binding.etCountry.setText(shipping.country)
            binding.etAddress1.setText(shipping.address_1)
            binding.etAddress2.setText(shipping.address_2)
            binding.etCity.setText(shipping.city)
            binding.etState.setText(shipping.state)
            binding.etZip.setText(shipping.postcode)
        }
        // The load is tied to the view's lifecycle, so it stops if the view goes away first; the
        // dropdown offers country names, not codes.
        viewLifecycleOwner.lifecycleScope.launch {
            mainCountriesList = profileCountries(requireContext())
            binding.etCountry.setAdapter(
                ArrayAdapter(requireContext(), android.R.layout.simple_list_item_1, mainCountriesList.map { it.name })
            )
        }
        k_2(binding.tilCountry)
        binding.llDifferentAddress.setOnClickListener(ClickHandler(12, this))
        binding.btnSave.setOnClickListener(ClickDispatcher(12, this))

        observeProfileUpdate(binding.progressBar)
    }
}
