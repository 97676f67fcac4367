package app.shop.ui

import android.content.Context
import android.view.View
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModelProvider
import app.demolinkdimos.android.network.models.countries.CountryDataItem
import app.demolinkdimos.android.network.models.shipping.ShippingMethod
import app.demolinkdimos.android.network.models.userProfile.Billing
import app.demolinkdimos.android.network.models.userProfile.Shipping
import app.demolinkdimos.android.R
import com.google.gson.Gson
import m5.BaseFragment
import m5.safeApiCall
import q5.ApiService
import q5.CartStorage
import q5.Resource
import repository.ProfileAllCountriesCall
import repository.ProfileRepository
import utils.showToast
import y9.PreferenceUtils
import z5.CartViewModel
import z5.UserProfileViewModel

/** The total the cart showed: subtotal − coupon − rewards + tax, clamped at 0 (CartFragment.updateTotal). */
fun cartTotal(activity: FragmentActivity) = ViewModelProvider(activity)[CartViewModel::class.java].total

/** The shipping method chosen for the coming order (ClickHandler 13 stores it), if any. */
fun storedShippingMethod(context: Context): ShippingMethod? =
    PreferenceUtils.getString(context, "shipping_method_response")?.let { Gson().fromJson(it, ShippingMethod::class.java) }

/** The address as shown on the checkout screens: name, street, postcode and city, country. */
fun Billing.lines() = listOf("$first_name $last_name", address_1, "$postcode $city", country).joinToString("\n")

fun Shipping.lines() = listOf("$first_name $last_name", address_1, "$postcode $city", country).joinToString("\n")

/** The countries of the address forms; fetched (ProfileAllCountriesCall) and stored when the cart has not stored them yet. */
suspend fun profileCountries(context: Context): List<CountryDataItem> {
    val storage = CartStorage.getInstance()
    val url = storage.loadDefaultData(context).api_version_info?.api_ams_wc_get_countries?.apiUrl
    if (storage.loadCountries(context).isEmpty() && url != null) {
        @Suppress("UNCHECKED_CAST")
        val result = safeApiCall { ProfileAllCountriesCall(ProfileRepository(ApiService.create()), url).invoke() as List<CountryDataItem> }
        if (result is Resource.Success) storage.saveCountries(context, result.data)
    }
    return storage.loadCountries(context)
}

/** A profile form's save: the stored profile, the saved message and back, or the store's message. */
fun BaseFragment<*, UserProfileViewModel>.observeProfileUpdate(progressBar: View, saved: Int = R.string.address_saved) =
    viewModel.updateProfileLiveData.observe(viewLifecycleOwner) { result ->
        progressBar.visibility = View.GONE
        when (result) {
            is Resource.Success -> {
                CartStorage.saveUserProfile(requireContext(), result.data)
                showToast(getString(saved))
                parentFragmentManager.popBackStack()
            }
            is Resource.Failure -> showToast(result.message ?: getString(R.string.some_error_occured))
            null -> {}
        }
    }
