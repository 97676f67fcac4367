/*
 * Runs one of twenty click actions chosen by the integer kind, each casting target to the
 * fragment, activity, dialog, view or holder it expects and acting on it. Most branches form the
 * checkout path. The editable checkout field form validates its fields, turns them into billing
 * and shipping addresses, stores them in CartStorage and opens the confirm screen. The confirm
 * screen either registers a customer or moves on to order, payment or shipping method selection,
 * and the shipping method step stores the chosen method before picking order or payment. Other
 * branches log out, close dialogs and sheets, switch blog lists to grid mode, validate reviews and
 * clear a search, and a target of the wrong type throws ClassCastException at its cast.
 */
package v5

import a6.AnimationEndListener
import a6.AppData
import a6.AppUtils
import android.app.AlertDialog
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.util.Patterns
import android.view.View
import android.view.animation.AnimationUtils
import android.view.animation.TranslateAnimation
import android.view.inputmethod.InputMethodManager
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.lifecycle.viewModelScope
import app.demolinkdimos.android.R
import app.demolinkdimos.android.network.models.asyncDashboard.Value
import app.demolinkdimos.android.network.models.countries.State
import app.demolinkdimos.android.network.models.userProfile.Billing
import app.demolinkdimos.android.network.models.userProfile.Shipping
import app.demolinkdimos.android.ui.activities.AuthActivity
import app.demolinkdimos.android.ui.activities.HomeActivity
import bd.SearchHolder
import com.appmysite.baselibrary.consentview.AMSConsentView
import com.appmysite.baselibrary.custompost.AMSPostListView
import com.appmysite.baselibrary.forgotPassword.AMSForgotPasswordView
import com.google.gson.Gson
import kotlinx.coroutines.launch
import q5.CartStorage
import q7.RadioAdapter
import app.shop.ui.AddressFragment
import app.shop.ui.BillingFormFragment
import app.shop.ui.BlogArchiveFragment
import app.shop.ui.BlogListFragment
import app.shop.ui.BlogSearchFragment
import app.shop.ui.BottomSheetCloseAction
import app.shop.ui.BottomSheetFragment
import app.shop.ui.BottomSheetHolder
import app.shop.ui.CartAddressFragment
import app.shop.ui.CheckoutConfirmFragment
import app.shop.ui.CheckoutFieldEditorFragment
import app.shop.ui.PaymentFragment
import app.shop.ui.OrderFragment
import app.shop.ui.ResultFragment
import app.shop.ui.RetryFragment
import app.shop.ui.ReviewFragment
import app.shop.ui.ShippingFormFragment
import app.shop.ui.ShippingMethodFragment
import y9.PreferenceUtils
import yi.ToastUtils

/** Click listener that runs the handler selected by [kind] on [target]. */
class ClickHandler(val kind: Int, val target: Any) : View.OnClickListener {
    /**
     * Chooses the branch by kind, and each branch casts target itself, so one listener class
     * serves many screens. Kinds 0 through 18 have their own branches; any other value, negative
     * ones included, falls to the last branch and is treated as a search holder.
     */
    override fun onClick(view: View) {
        when (kind) {
            // Logout removes the login, profile, cart, recently viewed, language and dashboard
            // preferences so that no session data remains, then resets the locale and opens the
            // auth screen.
            0 -> { val a = target as HomeActivity; PreferenceUtils.clearPreference(a, "isLoggedIn")
        PreferenceUtils.clearPreference(a, "login_data")
        PreferenceUtils.clearPreference(a, "user_profile_data")
        PreferenceUtils.clearPreference(a, "cart_products")
        PreferenceUtils.clearPreference(a, "recently_viewed_products")
        PreferenceUtils.clearPreference(a, "local")
        PreferenceUtils.clearPreference(a, "language")
        PreferenceUtils.clearPreference(a, "selected_language_code")
        PreferenceUtils.clearPreference(a, "selected_language_name")
        PreferenceUtils.clearPreference(a, "dashboard_data")

        // The locale is reset to English after the stored language keys are cleared and before the
        // auth activity starts, so the new screen does not inherit the language chosen before
        // logout.
        a.setLocale("en")
        val intent = Intent(a, AuthActivity::class.java)
        val bundle = Bundle()
        // from_app_launch is false to mark this start of AuthActivity as coming from logout; this
        // branch does not call finish on the home activity.
        bundle.putBoolean("from_app_launch", false)
        intent.putExtras(bundle)
        a.startActivity(intent) }
            // Confirm step of checkout. The soft keyboard is hidden first, but only while the
            // fragment still has a view and is attached to an activity, since both the window
            // token and the system service need them.
            1 -> {
        val f = target as CheckoutConfirmFragment
        val fragmentView = f.view
        if (fragmentView != null) {
            val ctx = f.activity
            if (ctx != null) {
                (ctx.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager)
                    .hideSoftInputFromWindow(fragmentView.windowToken, 0)
            }
        }

        // With shipping enabled or the account update box checked, the saved billing address is
        // used to register a customer; otherwise the click only navigates and sends no request.
        if (f.shippingEnabled || f.updateAccountChecked) {
            // The shared CartStorage.instance is created on demand before each use throughout this
            // class, so whichever handler runs first creates it.
            if (CartStorage.instance == null) {
                CartStorage.instance = CartStorage()
            }
            // If no billing address was saved yet, the click ends here: no progress bar is shown
            // and no request is sent.
            val billing = CartStorage.loadBilling(f.requireContext())
            if (billing != null) {
                val binding = f.getBinding()
                binding.progressBar.visibility = View.VISIBLE
                val viewModel = f.getViewModel()
                // The !! throws NullPointerException when the default data has no register
                // endpoint, before the payload is built.
                val apiUrl = f.defaultData.api_version_info?.api_ams_wc_register?.apiUrl!!
                // Registration payload: password, phone and the social fields are empty strings
                // and register_type is "0", so the only user data sent is the email, the two
                // names, the billing object and, if saved, the shipping object.
                val map = HashMap<String, Any>().apply {
                        this["email"] = billing.email
                        this["password"] = ""
                        this["first_name"] = billing.first_name
                        this["last_name"] = billing.last_name
                        this["register_type"] = "0"
                        this["social_access_token"] = ""
                        this["social_id"] = ""
                        this["phone"] = ""
                        this["billing"] = billing

                        if (CartStorage.instance == null) CartStorage.instance = CartStorage()
                        // Shipping is added only when one was saved, so the key is absent rather
                        // than null when there is none.
                        val shipping = CartStorage.loadShipping(f.requireContext())
                        if (shipping != null) {
                            this["shipping"] = shipping
                        }
                    }
                // registerUser is suspending and runs in the view model's scope, which cancels it
                // if that view model is cleared; its result is not read in this handler.
                viewModel.viewModelScope.launch {
                    viewModel.registerUser(apiUrl, map)
                }
            }
        } else {
            // navigateToLoginFlag is checked before the login state, so it wins even for a
            // logged-in user.
            if (f.navigateToLoginFlag) {
                f.navigateToLogin()
            } else {
                // A logged-in user whose total is exactly 0.0f goes to OrderFragment with
                // order_status "processing". Any other total opens payment. A user who is not
                // logged in goes to shipping method selection.
                if (AppUtils.isLoggedIn) {
                    // An exact float comparison: a total of 0.001f is not zero and opens payment.
                    if (f.totalAmount == 0.0f) {
                        f.navigateTo(OrderFragment().apply {
                            arguments = Bundle().apply {
                                putString("order_status", "processing")
                            }
                        })
                    } else {
                        f.navigateTo(PaymentFragment())
                    }
                } else {
                    f.navigateTo(ShippingMethodFragment())
                }
            }
        }
    }
            // Dismisses the dialog passed in as target.
            2 -> { val d = target as AlertDialog; d.dismiss() }
            // Billing form save. All nine error messages are cleared first, so a field corrected
            // since the last click no longer shows its old error.
            3 -> {
        val f = target as BillingFormFragment
        val binding = f.getBinding()
        var isValid = true
        binding.firstNameLayout.error = ""
        binding.lastNameLayout.error = ""
        binding.emailLayout.error = ""
        binding.phoneLayout.error = ""
        binding.countryLayout.error = ""
        binding.addressLayout.error = ""
        binding.cityLayout.error = ""
        binding.stateLayout.error = ""
        binding.zipLayout.error = ""

        // The else-if chain stops at the first failing field, so one error shows per click; with
        // both first name and email empty only the first name error appears, and the email error
        // shows on the next click.
        if (binding.firstName.text.isNullOrEmpty()) {
            binding.firstNameLayout.error = f.getString(R.string.first_name)
            isValid = false
        } else if (binding.lastName.text.isNullOrEmpty()) {
            binding.lastNameLayout.error = f.getString(R.string.last_name)
            isValid = false
        } else if (binding.email.text.isNullOrEmpty()) {
            binding.emailLayout.error = f.getString(R.string.email_empty)
            isValid = false
        } else if (!Patterns.EMAIL_ADDRESS.matcher(binding.email.text.toString()).matches()) {
            binding.emailLayout.error = f.getString(R.string._valid_email)
            isValid = false
        } else if (binding.phone.text.isNullOrEmpty()) {
            binding.phoneLayout.error = f.getString(R.string.enter_phonenumber)
            isValid = false
        } else if (binding.phone.text.toString().length !in 6..14) {
            binding.phoneLayout.error = f.getString(R.string.valid_phone_number)
            isValid = false
        } else if (binding.country.text.isNullOrEmpty()) {
            binding.countryLayout.error = f.getString(R.string.billing_country)
            isValid = false
        } else if (binding.address.text.isNullOrEmpty()) {
            binding.addressLayout.error = f.getString(R.string.billing_address)
            isValid = false
        } else if (binding.city.text.isNullOrEmpty()) {
            binding.cityLayout.error = f.getString(R.string.blilling_city)
            isValid = false
        } else if (binding.state.text.isNullOrEmpty()) {
            binding.stateLayout.error = f.getString(R.string.billing_state)
            isValid = false
        } else if (binding.zip.text.isNullOrEmpty()) {
            binding.zipLayout.error = f.getString(R.string.billing_zipcode)
            isValid = false
        }

        // A valid form does nothing at all while settingsData is still null.
        if (isValid && f.settingsData != null) {
            // The country field holds a display name that is mapped to its code by a
            // case-insensitive name match, and the state name is looked up only among that
            // country's states. An unknown country keeps its typed name and its state also stays
            // as typed.
            var countryCode = binding.country.text.toString()
            val countries = f.mainCountriesList
                .filter { it.name.equals(countryCode, true) }
            var stateCode = binding.state.text.toString()

            if (countries.isNotEmpty()) {
                countryCode = countries.first().code
                val states =
                    countries.first().states.filter { it.name.equals(stateCode, true) }
                if (states.isNotEmpty()) {
                    stateCode = states.first().code
                }
            }
            // Billing carries email and phone, which the Shipping objects built below do not.
            val billing = Billing(
                address_1 = binding.address.text.toString(),
                address_2 = binding.address2.text.toString(),
                city = binding.city.text.toString(),
                company = binding.company.text.toString(),
                country = countryCode,
                email = binding.email.text.toString(),
                first_name = binding.firstName.text.toString(),
                last_name = binding.lastName.text.toString(),
                phone = binding.phone.text.toString(),
                postcode = binding.zip.text.toString(),
                state = stateCode,
            )

            // The ship-to-destination setting picks the flags: "shipping" clears billingOnly,
            // "billing" sets it, anything else sets shipToCustom. If the setting is missing no
            // flag is touched, and shipToCustom keeps whatever an earlier click left in
            // CartStorage.
            val shippingSetting = f.settingsData!!
                .filter { it.id == "woocommerce_ship_to_destination" }
            if (shippingSetting.isNotEmpty()) {
                // Any exception while reading the setting's value falls back to shipToCustom true,
                // the same as an unknown value.
                try {
                    val destination =
                        shippingSetting.first().value.toString()
                    if (destination.equals("shipping", true)) {
                        if (CartStorage.instance == null) CartStorage.instance = CartStorage()
                        CartStorage.instance!!.billingOnly = false
                    } else if (destination.equals("billing", true)) {
                        if (CartStorage.instance == null) CartStorage.instance = CartStorage()
                        CartStorage.instance!!.billingOnly = true
                    } else {
                        if (CartStorage.instance == null) CartStorage.instance = CartStorage()
                        CartStorage.instance!!.shipToCustom = true
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                    if (CartStorage.instance == null) CartStorage.instance = CartStorage()
                    CartStorage.instance!!.shipToCustom = true
                }
            }

            // From the cart, the billing address is saved locally instead of sent. With
            // shipToCustom the same form values are also saved as shipping and the cart address
            // screen opens; otherwise the separate shipping form opens.
            if (f.isFromCart) {
                if (CartStorage.instance == null) CartStorage.instance = CartStorage()
                CartStorage.saveBilling(f.requireContext(), billing)
                if (CartStorage.instance == null) CartStorage.instance = CartStorage()
                if (CartStorage.instance!!.shipToCustom) {
                    val shipping = Shipping(
                        address_1 = binding.address.text.toString(),
                        address_2 = binding.address2.text.toString(),
                        city = binding.city.text.toString(),
                        company = binding.company.text.toString(),
                        country = countryCode,
                        first_name = binding.firstName.text.toString(),
                        last_name = binding.lastName.text.toString(),
                        postcode = binding.zip.text.toString(),
                        state = stateCode,
                    )
                    if (CartStorage.instance == null) CartStorage.instance = CartStorage()
                    CartStorage.saveShipping(f.requireContext(), shipping)
                    f.navigateTo(CartAddressFragment().apply {
                        arguments = Bundle().apply {
                            putBoolean("from_cart_screen", f.isFromCart)
                        }
                    })
                } else {
                    f.navigateTo(ShippingFormFragment().apply {
                        arguments = Bundle().apply {
                            putBoolean("from_cart_screen", f.isFromCart)
                        }
                    })
                }
            } else {
                // Outside the cart, billing is sent to the profile endpoint, but only when login
                // data exists; without it a valid form does nothing.
                val loginData = f.loginData
                if (loginData != null) {
                    binding.progressBar.visibility = View.VISIBLE
                    val viewModel = f.getViewModel()
                    val apiUrl = f.defaultData.api_version_info?.api_ams_wc_get_user_profile?.apiUrl!!
                    // The authorization value joins the token type and the access token with one
                    // space, e.g. "Bearer abc".
                    val token = "${loginData.token_type} ${loginData.access_token}"
                    val map = HashMap<String, Any>().apply {
                            this["billing"] = billing

                            if (CartStorage.instance == null) CartStorage.instance = CartStorage()
                            // A shipping copy of the form values is sent only when shipToCustom is
                            // set; otherwise the payload holds billing alone.
                            if (CartStorage.instance!!.shipToCustom) {
                                this["shipping"] = Shipping(
                                    address_1 = binding.address.text.toString(),
                                    address_2 = binding.address2.text.toString(),
                                    city = binding.city.text.toString(),
                                    company = binding.company.text.toString(),
                                    country = countryCode,
                                    first_name = binding.firstName.text.toString(),
                                    last_name = binding.lastName.text.toString(),
                                    postcode = binding.zip.text.toString(),
                                    state = stateCode,
                                )
                            }
                        }
                    // updateUserProfile runs in the view model scope; this branch shows the
                    // progress bar but does not hide it.
                    viewModel.viewModelScope.launch {
                        viewModel.updateUserProfile(apiUrl, token, map)
                    }
                }
            }
        }
    }
            // The checkout field editor submit is handled in submitCheckout, which casts target to
            // CheckoutFieldEditorFragment.
            4 -> submitCheckout()
            // Switches the blog list to grid, stores the choice under blogViewType in
            // CMS_SHARED_PREFERENCES and redraws. Kinds 6 and 10 do the same for the archive and
            // search lists, so all three write the same preference key.
            5 -> {
        val f = target as BlogListFragment
        f.viewType = "grid"
        // apply() stores the edit in the background without blocking the click.
        f.requireContext()
            .getSharedPreferences("CMS_SHARED_PREFERENCES", Context.MODE_PRIVATE).edit()
            .putString("blogViewType", f.viewType).apply()
        f.refreshList()
    }
            6 -> {
        val f = target as BlogArchiveFragment
        f.viewType = "grid"
        f.requireContext()
            .getSharedPreferences("CMS_SHARED_PREFERENCES", Context.MODE_PRIVATE).edit()
            .putString("blogViewType", f.viewType).apply()
        f.refreshList()
    }
            // Clears the home activity's back stack, then reopens this same retry fragment
            // instance through openFragment.
            7 -> { val f = target as RetryFragment; val a = f.requireActivity() as HomeActivity; a.clearBackStack()
        a.openFragment(f) }
            // Dismisses the bottom sheet dialog held by the holder.
            8 -> { val h = target as BottomSheetHolder; h.bottomSheetDialog.dismiss() }
            // Review submit. Checks run in order and stop at the first failure: rating, review
            // text, then name and email only when their input layouts are visible. Each failure is
            // shown through showError and nothing is sent.
            9 -> {
        val f = target as ReviewFragment
        val binding = f.getBinding()
        val fragmentView = f.view
        if (fragmentView != null) {
            val ctx = f.activity
            if (ctx != null) {
                (ctx.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager)
                    .hideSoftInputFromWindow(fragmentView.windowToken, 0)
            }
        }

        // A visible rating bar left at 0.0f counts as no rating; a hidden bar skips this check
        // even when rating is enabled.
        if (f.ratingEnabled && binding.rbReview.visibility == View.VISIBLE
            && binding.rbReview.rating == 0.0f
        ) {
            f.showError(f.getString(R.string.rating_required))
        } else if (binding.review.text.toString().isEmpty()) {
            f.showError(f.getString(R.string.enter_your_review))
        } else if (binding.tilName.visibility == View.VISIBLE
            && binding.name.text.toString().isEmpty()
        ) {
            f.showError(f.getString(R.string.review_name_error))
        } else if (binding.tilEmail.visibility == View.VISIBLE
            && binding.email.text.toString().isEmpty()
        ) {
            f.showError(f.getString(R.string.review_email_error))
        } else if (binding.tilEmail.visibility == View.VISIBLE
            && !Patterns.EMAIL_ADDRESS.matcher(binding.email.text.toString()).matches()
        ) {
            f.showError(f.getString(R.string.valid_email))
        } else {
            val viewModel = f.getViewModel()
            val apiUrl = f.defaultData.api_version_info?.api_ams_wc_post_product_reviews?.apiUrl!!
            // Email and reviewer name are always sent, as whatever their fields hold, empty when
            // hidden; rating is sent as text such as "4.0" and only when the bar is visible.
            val map = HashMap<String, Any>().apply {
                    this["review"] = binding.review.text.toString()
                    if (CartStorage.instance == null) CartStorage.instance = CartStorage()
                    // The product id comes from selectedProductDetails.first, which must be set or
                    // the cast throws.
                    this["product_id"] =
                        (CartStorage.instance!!.selectedProductDetails.first as Value).id
                    this["reviewer_email"] = binding.email.text.toString()
                    if (binding.rbReview.visibility == View.VISIBLE) {
                        this["rating"] = binding.rbReview.rating.toString()
                    }
                    this["reviewer"] = binding.name.text.toString()
                }
            viewModel.viewModelScope.launch {
                // postProductReview is suspending and runs in the view model's scope.
                viewModel.postProductReview(apiUrl, map)
            }
        }
    }
            10 -> {
        val f = target as BlogSearchFragment
        f.viewType = "grid"
        f.requireContext()
            .getSharedPreferences("CMS_SHARED_PREFERENCES", Context.MODE_PRIVATE).edit()
            .putString("blogViewType", f.viewType).apply()
        f.refreshList()
    }
            // Closes the bottom sheet by sliding its main layout down by its own height over 500
            // ms, e.g. a 600 px tall layout moves from offset 0 to 600. fillAfter keeps it at the
            // end position until the listener runs BottomSheetCloseAction.
            11 -> {
        val f = target as BottomSheetFragment
        val binding = f.getBinding()
        val constrainLayout = binding.bottomSheet.layoutDialogMain as ConstraintLayout
        val translateAnimation = TranslateAnimation(
            0F, 0F, 0F, constrainLayout.height.toFloat()
        )
        translateAnimation.setAnimationListener(AnimationEndListener(BottomSheetCloseAction(f)))
        translateAnimation.duration = 500
        translateAnimation.fillAfter = true
        constrainLayout.startAnimation(translateAnimation)
    }
            // Toggles the shipping form: when expanded it is hidden and the unchecked icon shown,
            // otherwise it is shown with the tick. The flag and the visibility change together so
            // they stay in step.
            12 -> {
        val f = target as ShippingFormFragment
        val binding = f.getBinding()
        if (f.expanded) {
            f.expanded = false
            binding.clShippingFormParent.visibility = View.GONE
            binding.checkIcon.setImageDrawable(
                ContextCompat.getDrawable(f.requireContext(), R.drawable.unchecked)
            )
        } else {
            f.expanded = true
            binding.clShippingFormParent.visibility = View.VISIBLE
            binding.checkIcon.setImageDrawable(
                ContextCompat.getDrawable(f.requireContext(), R.drawable.ic_tick)
            )
        }
    }
            // Shipping method continue. Without a chosen method the methods layout plays the error
            // animation and nothing else happens.
            13 -> {
        val f = target as ShippingMethodFragment
        if (f.shippingMethodResponse == null) {
            val animation = AnimationUtils.loadAnimation(f.requireContext(), R.anim.error_animation)
            f.getBinding().shippingMethodsLayout.startAnimation(animation)
        } else {
            if (CartStorage.instance == null) {
                CartStorage.instance = CartStorage()
            }
            // The chosen method is stored as Gson JSON under shipping_method_response in
            // CMS_SHARED_PREFERENCES.
            val shippingMethodJson = Gson().toJson(f.shippingMethodResponse!!)
            f.requireContext()
                .getSharedPreferences("CMS_SHARED_PREFERENCES", Context.MODE_PRIVATE).edit()
                .putString("shipping_method_response", shippingMethodJson).apply()

            // A null cost or tax throws NullPointerException at the !!.
            val cost: Float = f.shippingMethodResponse?.cost?.toFloat()!!
            val tax: Float = f.shippingMethodResponse?.tax?.toFloat()!!
            // Shipping total is tax plus cost, e.g. cost 5 and tax 0.5 give 5.5.
            val totalAmount = tax + cost

            // The order is treated as free only when both the cart total and the shipping total
            // are exactly 0f; a cart total of 0 with 5.5 shipping still follows the payment
            // setting below.
            if (f.totalAmount == 0f && totalAmount == 0f) {
                f.navigateTo(OrderFragment().apply {
                    arguments = Bundle().apply {
                        putString("order_status", "processing")
                    }
                })
            } else {
                // The payment screen opens only when the flag equals 1. A null or any other value
                // opens OrderFragment without order_status.
                if (AppData.defaultData?.theme?.app_settings?.checkout_settings?.show_payment_methods_screen_bool == 1) {
                    f.navigateTo(PaymentFragment())
                } else {
                    f.navigateTo(OrderFragment())
                }
            }
        }
    }
            // Opens the address screen from the result screen.
            14 -> { val f = target as ResultFragment; f.navigateTo(AddressFragment()) }
            // presenter is nullable; without one the accept click is ignored.
            15 -> { val v = target as AMSConsentView; v.presenter?.onAcceptClicked() }
            // Grid mode: the flag is set and the two toggle icons swapped to show grid as
            // selected, then refresh redraws the list.
            16 -> {
        val v = target as AMSPostListView
        v.gridMode = true
        v.listButton?.setImageDrawable(v.getDrawable(R.drawable.menu_list))
        v.gridButton?.setImageDrawable(v.getDrawable(R.drawable.menu_grid_select))
        Log.i("Base Library", "Inside Grid")
        v.refresh()
    }
            // Like the consent view, a forgot password view without a presenter ignores the click.
            17 -> { val v = target as AMSForgotPasswordView; v.presenter?.submit() }
            // Checks the holder's radio button whichever view this listener is set on.
            18 -> { val h = target as RadioAdapter.RadioHolder; h.radioButton.isChecked = true }
            else -> {
        // Default branch for every kind not listed above: clears the search text and results; a
        // holder whose input view is null is left unchanged.
        val h = target as SearchHolder
        val searchInput = h.searchInput
        if (searchInput != null) {
            // clear() empties the existing Editable in place rather than setting new text.
            searchInput.text?.clear()
            h.clearResults()
        }
    }
        }
    }

    /**
     * Validates the dynamic checkout fields, builds Billing and Shipping from them, saves both and
     * opens the confirm screen. A failed check shows one toast and returns at once, so later
     * fields are not checked and nothing is saved. When checkout_billing_fields is null, nothing
     * is validated and only the generic error toast shows.
     */
    private fun submitCheckout() {
        val f = target as CheckoutFieldEditorFragment
        val fragmentView = f.view
        if (fragmentView != null) {
            val ctx = f.activity
            if (ctx != null) {
                (ctx.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager)
                    .hideSoftInputFromWindow(fragmentView.windowToken, 0)
            }
        }

        if (f.checkoutFields.checkout_billing_fields != null) {
            val requiredBillingFields = f.checkoutFields.checkout_billing_fields!!
            for (field in requiredBillingFields) {
                // The required check comes before the validate rules, which skip an empty field.
                if (field.required && field.userInput.isNullOrEmpty()) {
                    ToastUtils.makeToast(
                        f.requireContext(),
                        "${field.getCustomField(f.requireContext()).fieldName}${f.getString(R.string.is_required)}"
                    ).show()
                    return
                }
                if (field.validate != null && !field.userInput.isNullOrEmpty()) {
                    // Rule names match case-insensitively; names other than phone, email and
                    // number are ignored. A field may list several rules and must pass each of
                    // them.
                    for (validation in field.validate!!) {
                        if (validation.equals("phone", true)) {
                            // The phone rule checks length only, 6 to 14 characters, so "abcdef"
                            // passes and "12345" fails.
                            if (field.userInput.isNullOrEmpty() || field.userInput!!.length !in 6..14) {
                                ToastUtils.makeToast(
                                    f.requireContext(),
                                    f.getString(
                                        R.string.invalid_checkout_field,
                                        field.getCustomField(f.requireContext()).fieldName
                                    )
                                ).show()
                                return
                            }
                        } else if (validation.equals("email", true)) {
                            // The email rule uses the platform's email address pattern, the same
                            // one the billing form uses.
                            if (!Patterns.EMAIL_ADDRESS.matcher(field.userInput.toString()).matches()) {
                                ToastUtils.makeToast(
                                    f.requireContext(),
                                    f.getString(
                                        R.string.invalid_checkout_field,
                                        field.getCustomField(f.requireContext()).fieldName
                                    )
                                ).show()
                                return
                            }
                        } else if (validation.equals("number", true)) {
                            // Every character must be a digit by Char.isDigit, so "12.5" and "-3"
                            // both fail.
                            if (field.userInput?.all { char -> char.isDigit() } != true) {
                                ToastUtils.makeToast(
                                    f.requireContext(),
                                    f.getString(
                                        R.string.invalid_checkout_field,
                                        field.getCustomField(f.requireContext()).fieldName
                                    )
                                ).show()
                                return
                            }
                        }
                    }
                }
            }

            // Shipping fields are checked only for required input, not for rules, and only when
            // shipping is enabled and shipToBillingAddress is also true.
            if (f.shippingEnabled && f.shipToBillingAddress) {
                if (f.checkoutFields.checkout_shipping_fields != null) {
                    val requiredShippingFields = f.checkoutFields.checkout_shipping_fields!!
                    for (field in requiredShippingFields) {
                        if (field.required && field.userInput.isNullOrEmpty()) {
                            ToastUtils.makeToast(
                                f.requireContext(),
                                "${field.getCustomField(f.requireContext()).fieldName}${f.getString(R.string.is_required)}"
                            ).show()
                            return
                        }
                    }
                }
            }

            // States of the billing country, filled once the country field has been read
            var billingStates: ArrayList<State>? = ArrayList()
            val billingFieldCount = f.checkoutFields.checkout_billing_fields?.size!!
            var billingAddress1 = ""
            var billingAddress2 = ""
            var billingCity = ""
            var billingCompany = ""
            var billingCountry = ""
            var billingEmail = ""
            var billingFirstName = ""
            var billingLastName = ""
            var billingPhone = ""
            var billingPostcode = ""
            var billingState = ""
            // Fields are matched by field_name, so list order matters only for the state.
            // billing_state is looked up in the states of the country read before it; if the state
            // field comes first, billingStates is still the empty list and the typed name is kept.
            for (index in 0 until billingFieldCount) {
                val field = f.checkoutFields.checkout_billing_fields!![index]
                when (field.field_name) {
                    "billing_first_name" -> billingFirstName = field.userInput ?: ""
                    "billing_last_name" -> billingLastName = field.userInput ?: ""
                    "billing_company" -> billingCompany = field.userInput ?: ""
                    "billing_country" -> {
                        if (CartStorage.instance == null) CartStorage.instance =
                            CartStorage()
                        // A name with no stored match, empty input included, is kept as typed.
                        val countryObject = CartStorage.countries(f.requireContext()).firstOrNull { country ->
                            country.name.equals(field.userInput, true)
                        }
                        billingCountry = countryObject?.code ?: field.userInput ?: ""
                        // An unmatched country leaves billingStates null, so a later state lookup
                        // also keeps the typed name.
                        billingStates = countryObject?.states as ArrayList<State>?
                    }
                    "billing_address_1" -> billingAddress1 = field.userInput ?: ""
                    "billing_address_2" -> billingAddress2 = field.userInput ?: ""
                    "billing_city" -> billingCity = field.userInput ?: ""
                    "billing_state" -> {
                        // A typed name with no matching state of the country is kept as typed.
                        billingState = billingStates?.firstOrNull { state ->
                            state.name.equals(field.userInput, true)
                        }?.code ?: field.userInput ?: ""
                    }
                    "billing_postcode" -> billingPostcode = field.userInput ?: ""
                    "billing_phone" -> billingPhone = field.userInput ?: ""
                    "billing_email" -> billingEmail = field.userInput ?: ""
                }
            }

            // States of the shipping country, filled once the country field has been read
            var shippingStates: ArrayList<State>? = ArrayList()
            // Shipping fields may be absent; then every shipping value stays empty and an
            // all-empty Shipping is still built and saved.
            val shippingFieldCount = f.checkoutFields.checkout_shipping_fields?.size ?: 0
            var shippingAddress1 = ""
            var shippingAddress2 = ""
            var shippingCity = ""
            var shippingCompany = ""
            var shippingCountry = ""
            var shippingFirstName = ""
            var shippingLastName = ""
            var shippingPostcode = ""
            var shippingState = ""
            for (index in 0 until shippingFieldCount) {
                val field = f.checkoutFields.checkout_shipping_fields!![index]
                when (field.field_name) {
                    "shipping_first_name" -> shippingFirstName = field.userInput ?: ""
                    "shipping_last_name" -> shippingLastName = field.userInput ?: ""
                    "shipping_company" -> shippingCompany = field.userInput ?: ""
                    "shipping_country" -> {
                        // An empty shipping country is skipped and left as "". A non-empty name
                        // with no match is kept as typed.
                        if (!field.userInput.isNullOrEmpty()) {
                            if (CartStorage.instance == null) CartStorage.instance =
                                CartStorage()
                            val filteredCountry = CartStorage.countries(f.requireContext()).filter { country ->
                                country.name.equals(field.userInput, true)
                            }
                            val countryObject = filteredCountry.firstOrNull()
                            shippingCountry = countryObject?.code ?: field.userInput!!
                            // An unmatched shipping country leaves shippingStates null, so the
                            // state name below is kept as typed.
                            shippingStates = countryObject?.states as ArrayList<State>?
                        }
                    }
                    "shipping_address_1" -> shippingAddress1 = field.userInput ?: ""
                    "shipping_address_2" -> shippingAddress2 = field.userInput ?: ""
                    "shipping_city" -> shippingCity = field.userInput ?: ""
                    "shipping_state" -> {
                        // An empty state input is skipped, so shippingState stays empty.
                        if (!field.userInput.isNullOrEmpty()) {
                            shippingState = shippingStates?.firstOrNull { state ->
                                state.name.equals(field.userInput, true)
                            }?.code ?: field.userInput ?: ""
                        }
                    }
                    "shipping_postcode" -> shippingPostcode = field.userInput ?: ""
                }
            }

            // Billing fields missing from the list leave their values as empty strings.
            val billing = Billing(
                address_1 = billingAddress1,
                address_2 = billingAddress2,
                city = billingCity,
                company = billingCompany,
                country = billingCountry,
                email = billingEmail,
                first_name = billingFirstName,
                last_name = billingLastName,
                phone = billingPhone,
                postcode = billingPostcode,
                state = billingState
            )
            val shipping = Shipping(
                address_1 = shippingAddress1,
                address_2 = shippingAddress2,
                city = shippingCity,
                company = shippingCompany,
                country = shippingCountry,
                first_name = shippingFirstName,
                last_name = shippingLastName,
                postcode = shippingPostcode,
                state = shippingState
            )

            // Both addresses are saved before navigating, where the confirm step's handler reads
            // them back with loadBilling and loadShipping.
            if (CartStorage.instance == null) CartStorage.instance = CartStorage()
            CartStorage.saveBilling(f.requireContext(), billing)
            if (CartStorage.instance == null) CartStorage.instance = CartStorage()
            CartStorage.saveShipping(f.requireContext(), shipping)

            val binding = f.getBinding()
            // Publishes to the shared view model whether the create account and update account
            // options apply; each is true only when its layout is visible and the update box is
            // checked.
            f.sharedViewModel.createAccountVisible.value =
                binding.clCreateAccount.visibility == View.VISIBLE && f.updateAccountChecked
            f.sharedViewModel.updateAccountVisible.value =
                binding.clUpdateAccount.visibility == View.VISIBLE && f.updateAccountChecked
            f.sharedViewModel.createAccountVisible.value =
                binding.clCreateAccount.visibility == View.VISIBLE && f.updateAccountChecked
            f.sharedViewModel.updateAccountVisible.value =
                binding.clUpdateAccount.visibility == View.VISIBLE && f.updateAccountChecked

            // Reached only after every billing and shipping check has passed.
            f.navigateTo(CheckoutConfirmFragment())

            // This return keeps the generic error toast below from showing after a successful
            // submit.
            return
        }
        // Reached only when checkout_billing_fields is null.
        ToastUtils.makeToast(f.requireContext(), f.getString(R.string.some_error_occured)).show()
    }
}
