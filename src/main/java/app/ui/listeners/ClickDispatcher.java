/*
 * Routes clicks from many screens through one View.OnClickListener. An integer chosen at
 * construction picks the handler, and a single Object target supplies the screen or view that
 * handler acts on. The handlers fall into a few kinds: direct UI toggles, navigation to another
 * fragment, form checks that stop at the first empty or invalid field, and network calls launched
 * as coroutines in a ViewModel's scope with an authorization string built from stored login data.
 * Several handlers share the "CMS_SHARED_PREFERENCES" file and the CartStorage singleton, which is
 * created on first use before any of its methods are called.
 */
package app.ui.listeners;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.method.PasswordTransformationMethod;
import android.util.Patterns;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.CompoundButton;
import android.widget.EditText;

import androidx.activity.ComponentActivity;
import androidx.activity.OnBackPressedDispatcher;
import androidx.core.content.ContextCompat;

import app.demolinkdimos.android.R;
import app.demolinkdimos.android.network.models.countries.CountryDataItem;
import app.demolinkdimos.android.network.models.countries.State;
import app.demolinkdimos.android.network.models.defaultData.ApiAmsWcGetUserProfile;
import app.demolinkdimos.android.network.models.defaultData.ApiAmsWcPostUserProfileChangePassword;
import app.demolinkdimos.android.network.models.defaultData.ApiVersionInfo;
import app.demolinkdimos.android.network.models.defaultData.DefaultData;
import app.demolinkdimos.android.network.models.login.LoginData;
import app.demolinkdimos.android.network.models.rewards.RewardsData;
import app.demolinkdimos.android.network.models.userProfile.Billing;
import app.demolinkdimos.android.network.models.userProfile.Shipping;
import app.demolinkdimos.android.network.models.userProfile.UserProfileData;

import com.appmysite.baselibrary.consentview.AMSConsentView;
import com.appmysite.baselibrary.custompost.AMSPostListView;
import com.appmysite.baselibrary.forgotPassword.AMSForgotPasswordView;
import com.appmysite.baselibrary.myapp.AMSMyAppsView;
import com.appmysite.baselibrary.sidemenu.AMSNewSliderMenu;
import com.appmysite.baselibrary.sidemenu.AMSSubSideMenuView;
import com.google.android.material.textfield.TextInputLayout;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import kotlin.collections.CollectionsKt;
import kotlin.text.StringsKt;

import androidx.lifecycle.ViewModelKt;

import kotlin.coroutines.EmptyCoroutineContext;

import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;

import consent.ConsentListener;

import databinding.AgreementBinding;
import databinding.ChangePasswordBinding;
import databinding.EditProfileBinding;
import databinding.ShippingFormBinding;

import dialogs.LoadingDialog;

import forgotpassword.ForgotPasswordConfig;
import forgotpassword.ForgotPasswordListener;

import app.shop.ui.BlogArchiveFragment;
import app.shop.ui.BlogListFragment;
import app.shop.ui.BlogSearchFragment;
import app.shop.ui.CartAddressFragment;
import app.shop.ui.CartFragment;
import app.shop.ui.ChangePasswordFragment;
import app.shop.ui.CheckoutFieldEditorFragment;
import app.shop.ui.DefaultDataObserver;
import app.shop.ui.EditProfileFragment;
import app.shop.ui.FilterFragment;
import app.shop.ui.RewardsRedeemFragment;
import app.shop.ui.ShippingFormFragment;
import app.shop.ui.SplashFragment;

import ac.AppLogger;

import menu.SideMenuItem;

import myapps.MyAppsListener;

import posts.PostListListener;

import sidemenu.SideMenuAdapter;
import sidemenu.SideMenuItemAdapter;
import sidemenu.SideMenuListener;

import q5.CartStorage;

import utils.AppExtensions;
import a6.AppUtils;

import z5.ChangePasswordTask;
import z5.DefaultDataV2Continuation;
import z5.SplashViewModel;
import z5.FilterViewModel;
import z5.UpdateProfileTask;
import z5.UpdateShippingTask;
import z5.UserProfileViewModel;

/** One click listener for several screens; {@code type} selects the handler. */
public final class ClickDispatcher implements View.OnClickListener {
    /**
     * Handled values are 0 to 19 and 21; every other value, 20 included, runs the default branch.
     */
    public final int type;
    /**
     * Held without a type; its runtime class must be the one the chosen case casts to, or onClick
     * throws ClassCastException.
     */
    public final Object target;

    /**
     * Nothing here ties type to target, so a mismatched pair only fails when the view is clicked.
     */
    public ClickDispatcher(int type, Object target) {
        this.type = type;
        this.target = target;
    }

    /**
     * Each case casts the target, reads its fields or calls its methods, then returns, so one
     * click runs exactly one handler.
     */
    @Override
    public final void onClick(View view) {
        Object object = this.target;
        switch (this.type) {
            case 0: {
                ItemAdapter.ItemViewHolder itemViewHolder = (ItemAdapter.ItemViewHolder) object;
                CompoundButton checkBox = itemViewHolder.checkBox;
                // Setting the opposite of the current state lets a tap on the row toggle the box,
                // and setChecked also notifies any OnCheckedChangeListener attached to it.
                checkBox.setChecked(!checkBox.isChecked());
                return;
            }
            case 1: {
                CartAddressFragment cartFragment = (CartAddressFragment) object;
                ShippingFormFragment shippingFormFragment = new ShippingFormFragment();
                Bundle bundle = new Bundle();
                // The cart flag is passed on under "from_cart_screen"; in case 12 the form's
                // fromCartScreen value decides between saving shipping for the cart and sending a
                // profile update.
                bundle.putBoolean("from_cart_screen", cartFragment.fromCartScreen);
                shippingFormFragment.setArguments(bundle);
                cartFragment.navigateTo(shippingFormFragment);
                return;
            }
            case 2: {
                CartFragment cartFragment = (CartFragment) object;
                // The login check reads "isLoggedIn" from the shared preferences file, where an
                // absent key counts as signed out.
                Context context = cartFragment.requireContext();
                // Only signed-in users can open the redeem screen. Otherwise the click does
                // nothing.
                if (context.getSharedPreferences("CMS_SHARED_PREFERENCES", Context.MODE_PRIVATE).getBoolean("isLoggedIn", false)) {
                    cartFragment.navigateTo(new RewardsRedeemFragment());
                }
                return;
            }
            case 3: {
                ChangePasswordFragment changePasswordFragment = (ChangePasswordFragment) object;
                // Errors on all three fields are cleared first, so a message from an earlier
                // attempt does not stay once that field is fixed.
                changePasswordFragment.getBinding().tilOldPassword.setError("");
                changePasswordFragment.getBinding().tilNewPassword.setError("");
                changePasswordFragment.getBinding().tilConfirmPassword.setError("");
                // The checks run in order and stop at the first failure, so at most one field
                // shows an error per click.
                boolean valid = true;
                if (String.valueOf(changePasswordFragment.getBinding().etOldPassword.getText()).length() == 0) {
                    ChangePasswordBinding binding = changePasswordFragment.getBinding();
                    String error = changePasswordFragment.getString(R.string.enteroldPass);
                    binding.tilOldPassword.setError(error);
                    valid = false;
                } else if (String.valueOf(changePasswordFragment.getBinding().etNewPassword.getText()).length() == 0) {
                    ChangePasswordBinding binding = changePasswordFragment.getBinding();
                    String error = changePasswordFragment.getString(R.string.enter_your_password);
                    binding.tilNewPassword.setError(error);
                    valid = false;
                } else if (String.valueOf(changePasswordFragment.getBinding().etConfirmPassword.getText()).length() == 0) {
                    ChangePasswordBinding binding = changePasswordFragment.getBinding();
                    String error = changePasswordFragment.getString(R.string.re_enter_password);
                    binding.tilConfirmPassword.setError(error);
                    valid = false;
                } else if (!String.valueOf(changePasswordFragment.getBinding().etNewPassword.getText())
                        .equals(String.valueOf(changePasswordFragment.getBinding().etConfirmPassword.getText()))) {
                    ChangePasswordBinding binding = changePasswordFragment.getBinding();
                    String error = changePasswordFragment.getString(R.string.did_not_match);
                    binding.tilConfirmPassword.setError(error);
                    valid = false;
                } else if (String.valueOf(changePasswordFragment.getBinding().etNewPassword.getText()).length() < 8) {
                    ChangePasswordBinding binding = changePasswordFragment.getBinding();
                    String error = changePasswordFragment.requireContext()
                            .getString(R.string.invalid_password_length, Integer.valueOf(8));
                    binding.tilNewPassword.setError(error);
                    valid = false;
                }
                if (valid) {
                    LoginData loginData = changePasswordFragment.loginData;
                    // Without login data nothing is sent and the progress bar stays hidden.
                    if (loginData != null) {
                        View progressBar = changePasswordFragment.getBinding().progressBar;
                        progressBar.setVisibility(View.VISIBLE);
                        UserProfileViewModel viewModel = changePasswordFragment.getViewModel();
                        DefaultData defaultData = changePasswordFragment.defaultData;
                        ApiVersionInfo apiVersionInfo = defaultData.getApi_version_info();
                        ApiAmsWcPostUserProfileChangePassword changePasswordApi;
                        String apiUrl;
                        // The endpoint comes from the version info in the default data; when that
                        // info or its change-password entry is missing, apiUrl is passed on as
                        // null.
                        if (apiVersionInfo != null
                                && (changePasswordApi = apiVersionInfo.getApi_ams_wc_post_user_profile_change_password()) != null) {
                            apiUrl = changePasswordApi.getApiUrl();
                        } else {
                            apiUrl = null;
                        }
                        // Joins type and token with one space, so type "Bearer" and token "abc"
                        // give "Bearer abc".
                        String token = loginData.getToken_type() + " " + loginData.getAccess_token();
                        // The three field values go under the keys old_password, new_password and
                        // confirm_password.
                        HashMap<String, String> hashMap = new HashMap<>();
                        hashMap.put("old_password", String.valueOf(changePasswordFragment.getBinding().etOldPassword.getText()));
                        hashMap.put("new_password", String.valueOf(changePasswordFragment.getBinding().etNewPassword.getText()));
                        hashMap.put("confirm_password", String.valueOf(changePasswordFragment.getBinding().etConfirmPassword.getText()));
                        // Launching in viewModelScope ties the request to the ViewModel, so it is
                        // cancelled when that ViewModel is cleared; the progress bar made visible
                        // above is not hidden in this method.
                        BuildersKt.launch(ViewModelKt.getViewModelScope(viewModel), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT,
                                new ChangePasswordTask(viewModel, apiUrl, token, hashMap, null));
                    }
                }
                return;
            }
            case 4: {
                CheckoutFieldEditorFragment fragment = (CheckoutFieldEditorFragment) object;
                AgreementBinding binding = fragment.getBinding();
                // The tap animation plays on every click, before the state changes.
                Animation animation = AnimationUtils.loadAnimation(fragment.requireContext(), R.anim.view_tap);
                binding.ivCheckbox.startAnimation(animation);
                // Flips updateAccountChecked and swaps the icon to match: the unchecked drawable
                // when the flag becomes false, ic_tick when it becomes true.
                if (fragment.updateAccountChecked) {
                    fragment.updateAccountChecked = false;
                    AgreementBinding checkboxBinding = fragment.getBinding();
                    Context context = fragment.requireContext();
                    Drawable drawable = ContextCompat.getDrawable(context, R.drawable.unchecked);
                    checkboxBinding.ivCheckbox.setImageDrawable(drawable);
                } else {
                    fragment.updateAccountChecked = true;
                    AgreementBinding checkboxBinding = fragment.getBinding();
                    Context context = fragment.requireContext();
                    Drawable drawable = ContextCompat.getDrawable(context, R.drawable.ic_tick);
                    checkboxBinding.ivCheckbox.setImageDrawable(drawable);
                }
                return;
            }
            case 5: {
                BlogListFragment fragment = (BlogListFragment) object;
                // Cases 5, 6 and 9 run the same steps for three blog screens and all write the
                // same blogViewType key in the same file, so the list choice made on one screen is
                // stored where the others can read it.
                fragment.viewType = "list";
                Context context = fragment.requireContext();
                String viewType = fragment.viewType;
                SharedPreferences.Editor editor = context.getSharedPreferences("CMS_SHARED_PREFERENCES", Context.MODE_PRIVATE).edit();
                editor.putString("blogViewType", viewType);
                // apply updates the in-memory preferences at once and writes to disk
                // asynchronously, so the click does not wait on storage before refreshList runs.
                editor.apply();
                fragment.refreshList();
                return;
            }
            case 6: {
                BlogArchiveFragment fragment = (BlogArchiveFragment) object;
                // Same steps as case 5, for the archive screen.
                fragment.viewType = "list";
                Context context = fragment.requireContext();
                String viewType = fragment.viewType;
                SharedPreferences.Editor editor = context.getSharedPreferences("CMS_SHARED_PREFERENCES", Context.MODE_PRIVATE).edit();
                editor.putString("blogViewType", viewType);
                editor.apply();
                fragment.refreshList();
                return;
            }
            case 7: {
                EditProfileFragment fragment = (EditProfileFragment) object;
                // Both name errors are cleared before checking, and the first-name check runs
                // first, so with both fields empty only the first-name field is marked.
                fragment.getBinding().tilFirstName.setError("");
                fragment.getBinding().tilLastName.setError("");
                boolean valid = true;
                if (TextUtils.isEmpty(fragment.getBinding().etFirstName.getText())) {
                    EditProfileBinding binding = fragment.getBinding();
                    String error = fragment.getString(R.string.first_name);
                    binding.tilFirstName.setError(error);
                    valid = false;
                } else if (TextUtils.isEmpty(fragment.getBinding().etLastName.getText())) {
                    EditProfileBinding binding = fragment.getBinding();
                    String error = fragment.getString(R.string.last_name);
                    binding.tilLastName.setError(error);
                    valid = false;
                }
                if (valid) {
                    View progressBar = fragment.getBinding().progressBar;
                    progressBar.setVisibility(View.VISIBLE);
                    // The progress bar is already visible at this point; when loginData is null no
                    // request follows.
                    LoginData loginData = fragment.loginData;
                    if (loginData != null) {
                        UserProfileViewModel viewModel = fragment.getViewModel();
                        DefaultData defaultData = fragment.defaultData;
                        ApiVersionInfo apiVersionInfo = defaultData.getApi_version_info();
                        ApiAmsWcGetUserProfile userProfileApi;
                        String apiUrl;
                        // The url comes from the get-user-profile entry of the version info and is
                        // null when that entry or the version info is absent.
                        if (apiVersionInfo != null
                                && (userProfileApi = apiVersionInfo.getApi_ams_wc_get_user_profile()) != null) {
                            apiUrl = userProfileApi.getApiUrl();
                        } else {
                            apiUrl = null;
                        }
                        String token = loginData.getToken_type() + " " + loginData.getAccess_token();
                        // The map holds Object values, the same map type case 12 uses to carry a
                        // Shipping object; here it holds only the two name strings.
                        HashMap<String, Object> hashMap = new HashMap<>();
                        hashMap.put("first_name", String.valueOf(fragment.getBinding().etFirstName.getText()));
                        hashMap.put("last_name", String.valueOf(fragment.getBinding().etLastName.getText()));
                        BuildersKt.launch(ViewModelKt.getViewModelScope(viewModel), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT,
                                new UpdateProfileTask(viewModel, apiUrl, token, hashMap, null));
                    }
                }
                return;
            }
            case 8: {
                SplashFragment fragment = (SplashFragment) object;
                // Initialization with the site url, site key and app name happens before the
                // network check, so it runs whether or not the device is online.
                String siteUrl = AppExtensions.siteUrl;
                String siteKey = AppExtensions.siteKey;
                Context context = fragment.requireContext();
                String appName = fragment.getString(R.string.app_name);
                AppUtils.initialize(context, siteUrl, siteKey, appName);
                View progressBar = fragment.getBinding().progressBar;
                progressBar.setVisibility(View.VISIBLE);
                Context networkContext = fragment.requireContext();
                // With a network, default data is requested and observed; without one, the locally
                // stored cart is loaded and handed to showCart.
                if (AppUtils.isNetworkAvailable(networkContext)) {
                    SplashViewModel viewModel = fragment.getViewModel();
                    String url = AppExtensions.baseUrl.concat("/api/default");
                    BuildersKt.launch(ViewModelKt.getViewModelScope(viewModel), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT,
                            new DefaultDataV2Continuation(viewModel, url, null));
                    // The observer is bound to the view lifecycle owner, so it is removed when the
                    // fragment's view is destroyed. It is registered after the launch, and
                    // LiveData still delivers a value set before registration once the observer
                    // becomes active.
                    fragment.getViewModel().defaultDataV2LiveData
                            .observe(fragment.getViewLifecycleOwner(), new DefaultDataObserver(fragment));
                } else {
                    // CartStorage is created on demand so getInstance has an instance to return.
                    if (CartStorage.instance == null) {
                        CartStorage.instance = new CartStorage();
                    }
                    Context storageContext = fragment.requireContext();
                    fragment.showCart(CartStorage.getInstance().loadCart(storageContext));
                }
                return;
            }
            case 9: {
                BlogSearchFragment fragment = (BlogSearchFragment) object;
                // Same steps as case 5, for the search screen.
                fragment.viewType = "list";
                Context context = fragment.requireContext();
                String viewType = fragment.viewType;
                SharedPreferences.Editor editor = context.getSharedPreferences("CMS_SHARED_PREFERENCES", Context.MODE_PRIVATE).edit();
                editor.putString("blogViewType", viewType);
                editor.apply();
                fragment.refreshList();
                return;
            }
            case 10: {
                FilterFragment fragment = (FilterFragment) object;
                // Each entry appends one filter parameter to fragment.url; for key "color" with
                // value [4, 7] the added text is "&filter[color]=4,7".
                for (Map.Entry<String, List<Integer>> entry : fragment.getFilterViewModel().filterMap.entrySet()) {
                    String key = entry.getKey();
                    List<Integer> value = entry.getValue();
                    // "[1, 2]" becomes "1,2"
                    fragment.url = fragment.url + "&filter[" + key + "]="
                            + StringsKt.replace(StringsKt.replace(StringsKt.replace(value.toString(), "[", "", false), "]", "", false), " ", "", false);
                }
                FilterViewModel filterViewModel = fragment.getFilterViewModel();
                String url = fragment.url;
                // The url is published before going back, so observers of urlLiveData receive it;
                // the back press then closes this screen.
                filterViewModel.urlLiveData.setValue(url);
                ComponentActivity activity = fragment.getActivity();
                // With no attached activity or no dispatcher, the url is still published but the
                // screen stays open.
                if (activity != null) {
                    OnBackPressedDispatcher onBackPressedDispatcher = activity.getOnBackPressedDispatcher();
                    if (onBackPressedDispatcher != null) {
                        onBackPressedDispatcher.onBackPressed();
                    }
                }
                return;
            }
            case 11: {
                RewardsRedeemFragment fragment = (RewardsRedeemFragment) object;
                View progressBar = fragment.getBinding().progressBar;
                progressBar.setVisibility(View.VISIBLE);
                String points = String.valueOf(fragment.getBinding().etPoints.getText());
                // isDigitsOnly returns true for an empty string, which is why the length is
                // checked next; any sign, space or dot fails here with "Please enter digits".
                if (TextUtils.isDigitsOnly(points)) {
                    if (points.length() != 0) {
                        try {
                            // Integer.parseInt throws NumberFormatException for digit strings
                            // beyond the int range, such as "99999999999", and the catch below
                            // turns that into "Please enter a smaller number".
                            if (Integer.parseInt(points) > fragment.maxPoints) {
                                // The default message ends with maxPoints; it is replaced when the
                                // rewards data carries a max discount.
                                String message = fragment.getResources().getString(R.string.cantEnter) + " " + fragment.maxPoints;
                                RewardsData rewardsData = fragment.rewardsData;
                                String maxDiscount;
                                if (rewardsData != null) {
                                    maxDiscount = rewardsData.getWc_points_rewards_cart_max_discount();
                                } else {
                                    maxDiscount = null;
                                }
                                if (maxDiscount != null) {
                                    float parsedDiscount = Float.parseFloat(maxDiscount);
                                    // Locale.ENGLISH keeps a dot as the decimal separator, so
                                    // Float.parseFloat can read the text back; "10" becomes
                                    // "10.00" and then 10.0.
                                    String formattedDiscount = String.format(Locale.ENGLISH, "%.2f",
                                            Arrays.copyOf(new Object[]{Float.valueOf(parsedDiscount)}, 1));
                                    float roundedDiscount = Float.parseFloat(formattedDiscount);
                                    RewardsData currentRewardsData = fragment.rewardsData;
                                    // formatPoints gets the rounded discount and the redeem points
                                    // ratio, which is null when rewardsData is null.
                                    String maxPointsText = RewardsRedeemFragment.formatPoints(roundedDiscount,
                                            currentRewardsData != null ? currentRewardsData.getWc_points_rewards_redeem_points_ratio() : null);
                                    message = fragment.getResources().getString(R.string.cantEnter) + " " + maxPointsText;
                                }
                                fragment.showError(message);
                            } else if (points.equals("0")) {
                                fragment.showError("Please enter your reward points");
                            } else if (Double.parseDouble(points) < fragment.minPoints) {
                                fragment.showError("You haven't met the minimum points to redeem");
                            } else {
                                fragment.submitRedeem();
                                // The points field is disabled right after submitting, so the
                                // submitted value can no longer be edited on this screen.
                                fragment.getBinding().etPoints.setEnabled(false);
                            }
                        } catch (NumberFormatException numberFormatException) {
                            fragment.showError("Please enter a smaller number");
                        }
                    } else {
                        fragment.showError("Please enter your reward points");
                    }
                } else {
                    fragment.showError("Please enter digits");
                }
                return;
            }
            case 12: {
                ShippingFormFragment fragment = (ShippingFormFragment) object;
                // All seven error messages are cleared before any check runs.
                fragment.getBinding().tilFirstName.setError("");
                fragment.getBinding().tilLastName.setError("");
                fragment.getBinding().tilCountry.setError("");
                fragment.getBinding().tilAddress1.setError("");
                fragment.getBinding().tilCity.setError("");
                fragment.getBinding().tilState.setError("");
                fragment.getBinding().tilZip.setError("");
                View formParent = fragment.getBinding().clShippingFormParent;
                boolean valid;
                // The form is only validated while it is shown
                if (formParent.getVisibility() == View.VISIBLE) {
                    // valid starts false and becomes true only when the last check, the zip,
                    // passes; each earlier branch leaves it false after marking its own field.
                    valid = false;
                    if (TextUtils.isEmpty(fragment.getBinding().etFirstName.getText())) {
                        ShippingFormBinding binding = fragment.getBinding();
                        String error = fragment.getString(R.string.first_name);
                        binding.tilFirstName.setError(error);
                    } else if (TextUtils.isEmpty(fragment.getBinding().etLastName.getText())) {
                        ShippingFormBinding binding = fragment.getBinding();
                        String error = fragment.getString(R.string.last_name);
                        binding.tilLastName.setError(error);
                    } else if (TextUtils.isEmpty(fragment.getBinding().etCountry.getText())) {
                        ShippingFormBinding binding = fragment.getBinding();
                        String error = fragment.getString(R.string.shipping_country);
                        binding.tilCountry.setError(error);
                    } else if (TextUtils.isEmpty(fragment.getBinding().etAddress1.getText())) {
                        ShippingFormBinding binding = fragment.getBinding();
                        String error = fragment.getString(R.string.enter_shipping_address);
                        binding.tilAddress1.setError(error);
                    } else if (TextUtils.isEmpty(fragment.getBinding().etCity.getText())) {
                        ShippingFormBinding binding = fragment.getBinding();
                        String error = fragment.getString(R.string.shipping_city);
                        binding.tilCity.setError(error);
                    } else if (TextUtils.isEmpty(fragment.getBinding().etState.getText())) {
                        ShippingFormBinding binding = fragment.getBinding();
                        String error = fragment.getString(R.string.shipping_state);
                        binding.tilState.setError(error);
                    } else if (TextUtils.isEmpty(fragment.getBinding().etZip.getText())) {
                        ShippingFormBinding binding = fragment.getBinding();
                        String error = fragment.getString(R.string.billing_zipcode);
                        binding.tilZip.setError(error);
                    } else {
                        valid = true;
                    }
                } else {
                    valid = true;
                }
                if (valid) {
                    // There are three sources for the shipping details: the typed fields when
                    // useCountryLookup is set; otherwise the stored profile's billing for a
                    // signed-in user not coming from the cart; otherwise the separately stored
                    // billing.
                    if (fragment.useCountryLookup) {
                        String country = fragment.getBinding().etCountry.getText().toString();
                        // The whole country list is scanned and every match is collected.
                        Iterable<CountryDataItem> mainCountriesList = fragment.mainCountriesList;
                        ArrayList<CountryDataItem> matchingCountries = new ArrayList<>();
                        for (CountryDataItem countryDataItem : mainCountriesList) {
                            // Names are compared ignoring case, so "germany" matches an item named
                            // "Germany".
                            if (StringsKt.equals(countryDataItem.getName(), country, true)) {
                                matchingCountries.add(countryDataItem);
                            }
                        }
                        String state = fragment.getBinding().etState.getText().toString();
                        // Replace the typed names by codes when a match is found
                        if (!matchingCountries.isEmpty()) {
                            // With several matches, the first is used. Its code replaces the typed
                            // country, and the state is looked up only among that country's
                            // states.
                            CountryDataItem countryItem = CollectionsKt.first(matchingCountries);
                            country = countryItem.getCode();
                            Iterable<State> states = countryItem.getStates();
                            ArrayList<State> matchingStates = new ArrayList<>();
                            for (State stateItem : states) {
                                if (StringsKt.equals(stateItem.getName(), state, true)) {
                                    matchingStates.add(stateItem);
                                }
                            }
                            // An unknown state keeps its typed text, while the country is still
                            // replaced by its code.
                            state = !matchingStates.isEmpty() ? CollectionsKt.first(matchingStates).getCode() : state;
                        }
                        // Arguments follow the Shipping constructor's order: address 1, address 2,
                        // city, company, country, first name, last name, zip, state.
                        fragment.shippingDetails = new Shipping(String.valueOf(fragment.getBinding().etAddress1.getText()),
                                String.valueOf(fragment.getBinding().etAddress2.getText()),
                                String.valueOf(fragment.getBinding().etCity.getText()),
                                String.valueOf(fragment.getBinding().etCompany.getText()), country,
                                String.valueOf(fragment.getBinding().etFirstName.getText()),
                                String.valueOf(fragment.getBinding().etLastName.getText()),
                                String.valueOf(fragment.getBinding().etZip.getText()), state);
                    } else if (fragment.loginData != null && !fragment.fromCartScreen) {
                        if (CartStorage.instance == null) {
                            CartStorage.instance = new CartStorage();
                        }
                        Context context = fragment.requireContext();
                        // When no profile or no billing is stored, shippingDetails is not assigned
                        // and keeps whatever value it already had.
                        UserProfileData userProfile = CartStorage.getUserProfile(context);
                        if (userProfile != null) {
                            Billing billing = userProfile.getBilling();
                            if (billing != null) {
                                fragment.shippingDetails = new Shipping(billing.getAddress_1(), billing.getAddress_2(),
                                        billing.getCity(), billing.getCompany(), billing.getCountry(),
                                        billing.getFirst_name(), billing.getLast_name(), billing.getPostcode(),
                                        billing.getState());
                            }
                        }
                    } else {
                        if (CartStorage.instance == null) {
                            CartStorage.instance = new CartStorage();
                        }
                        Context context = fragment.requireContext();
                        // Same copy from billing as above, but taken from the stored billing
                        // object instead of the profile.
                        Billing billing = CartStorage.loadBilling(context);
                        if (billing != null) {
                            fragment.shippingDetails = new Shipping(billing.getAddress_1(), billing.getAddress_2(), billing.getCity(),
                                    billing.getCompany(), billing.getCountry(), billing.getFirst_name(),
                                    billing.getLast_name(), billing.getPostcode(), billing.getState());
                        }
                    }
                    // A null value here means none of the sources produced details, and a
                    // some_error_occured toast is shown instead.
                    if (fragment.shippingDetails != null) {
                        Shipping shipping = fragment.shippingDetails;
                        String text = new StringBuilder("shipping details are --------------- ").append(shipping).toString();
                        AppLogger.verbose(ShippingFormFragment.class.getName(), text);
                        // From the cart, the details are saved locally and the cart address screen
                        // opens with the flag set; no network call is made on this path.
                        if (fragment.fromCartScreen) {
                            if (CartStorage.instance == null) {
                                CartStorage.instance = new CartStorage();
                            }
                            Context context = fragment.requireContext();
                            Shipping shippingDetails = fragment.shippingDetails;
                            CartStorage.saveShipping(context, shippingDetails);
                            CartAddressFragment cartFragment = new CartAddressFragment();
                            Bundle bundle = new Bundle();
                            bundle.putBoolean("from_cart_screen", fragment.fromCartScreen);
                            cartFragment.setArguments(bundle);
                            fragment.navigateTo(cartFragment);
                        } else {
                            LoginData loginData = fragment.loginData;
                            // Outside the cart, the details are sent as a profile update under the
                            // "shipping" key, with the get-user-profile url and the login token
                            // built as in case 7; without login data nothing is sent.
                            if (loginData != null) {
                                View progressBar = fragment.getBinding().progressBar;
                                progressBar.setVisibility(View.VISIBLE);
                                UserProfileViewModel viewModel = fragment.getViewModel();
                                DefaultData defaultData = fragment.defaultData;
                                ApiVersionInfo apiVersionInfo = defaultData.getApi_version_info();
                                ApiAmsWcGetUserProfile userProfileApi;
                                String apiUrl;
                                if (apiVersionInfo != null
                                        && (userProfileApi = apiVersionInfo.getApi_ams_wc_get_user_profile()) != null) {
                                    apiUrl = userProfileApi.getApiUrl();
                                } else {
                                    apiUrl = null;
                                }
                                String token = loginData.getToken_type() + " " + loginData.getAccess_token();
                                HashMap<String, Object> hashMap = new HashMap<>();
                                Shipping shippingDetails = fragment.shippingDetails;
                                hashMap.put("shipping", shippingDetails);
                                BuildersKt.launch(ViewModelKt.getViewModelScope(viewModel), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT,
                                        new UpdateShippingTask(viewModel, apiUrl, token, hashMap, null));
                            }
                        }
                    } else {
                        String error = fragment.getString(R.string.some_error_occured);
                        AppExtensions.showToast(fragment, error);
                    }
                }
                return;
            }
            case 13: {
                AMSConsentView consentView = (AMSConsentView) object;
                ConsentListener consentListener = consentView.consentListener;
                // With no consentListener set, the click has no effect.
                if (consentListener != null) {
                    consentListener.submit();
                }
                return;
            }
            case 14: {
                AMSPostListView postListView = (AMSPostListView) object;
                PostListListener postListener = postListView.postListener;
                // refresh runs whether or not a postListener is set.
                if (postListener != null) {
                    postListener.loadPosts();
                }
                postListView.refresh();
                return;
            }
            case 15: {
                AMSForgotPasswordView forgotPasswordView = (AMSForgotPasswordView) object;
                TextInputLayout tilEmail = forgotPasswordView.tilEmail;
                // The error is cleared first, so only the current check's message shows.
                tilEmail.setError("");
                EditText etEmail = forgotPasswordView.etEmail;
                if (String.valueOf(etEmail.getText()).length() == 0) {
                    TextInputLayout emailLayout = forgotPasswordView.tilEmail;
                    ForgotPasswordConfig config = forgotPasswordView.config;
                    // With no config, setError(null) is passed, which clears the error instead of
                    // showing one.
                    emailLayout.setError(config != null ? config.emptyEmailError : null);
                } else {
                    EditText emailField = forgotPasswordView.etEmail;
                    String email = String.valueOf(emailField.getText());
                    // Patterns.EMAIL_ADDRESS must match the whole text, so an entry like "name@"
                    // is rejected with the invalid-email message.
                    if (!Patterns.EMAIL_ADDRESS.matcher(email).matches()) {
                        TextInputLayout emailLayout = forgotPasswordView.tilEmail;
                        ForgotPasswordConfig config = forgotPasswordView.config;
                        emailLayout.setError(config != null ? config.invalidEmailError : null);
                    } else {
                        // The text is read from the field again for the listener; nothing is sent
                        // when no listener is set.
                        ForgotPasswordListener listener = forgotPasswordView.listener;
                        if (listener != null) {
                            EditText submittedField = forgotPasswordView.etEmail;
                            listener.submitEmail(String.valueOf(submittedField.getText()));
                        }
                    }
                }
                return;
            }
            case 16: {
                AMSMyAppsView myAppsView = (AMSMyAppsView) object;
                MyAppsListener myAppsListener = myAppsView.myAppsListener;
                // With no listener set, the click does nothing.
                if (myAppsListener != null) {
                    myAppsListener.loadApps();
                }
                return;
            }
            case 17: {
                AMSNewSliderMenu sliderMenu = (AMSNewSliderMenu) object;
                SideMenuListener menuListener = sliderMenu.menuListener;
                // With no menuListener set, the click does nothing.
                if (menuListener != null) {
                    menuListener.refreshMenu();
                }
                return;
            }
            case 18: {
                AMSSubSideMenuView subSideMenuView = (AMSSubSideMenuView) object;
                ArrayList<SideMenuItem> menuStack = subSideMenuView.menuStack;
                // Go one level up, or close the menu at the top level
                if (!menuStack.isEmpty() && menuStack.size() != 1) {
                    CollectionsKt.removeLast(menuStack);
                    SideMenuItem parentItem = CollectionsKt.last(menuStack);
                    String title = parentItem.title;
                    // A null title shows as empty text and null subItems become an empty list, so
                    // the adapter never receives null.
                    subSideMenuView.setTitleName(title != null ? title : "");
                    List<SideMenuItem> subItems = parentItem.subItems;
                    if (subItems == null) {
                        subItems = new ArrayList<>();
                    }
                    SideMenuAdapter menuAdapter = subSideMenuView.menuAdapter;
                    // menuAdapter takes precedence, and menuItemAdapter is updated only when
                    // menuAdapter is null; when both are null the title changes but the list is
                    // not refreshed.
                    if (menuAdapter != null) {
                        menuAdapter.items = subItems;
                        menuAdapter.notifyDataSetChanged();
                    } else {
                        SideMenuItemAdapter menuItemAdapter = subSideMenuView.menuItemAdapter;
                        if (menuItemAdapter != null) {
                            menuItemAdapter.items = subItems;
                            menuItemAdapter.notifyDataSetChanged();
                        }
                    }
                } else {
                    if (menuStack.size() == 1) {
                        CollectionsKt.removeLast(menuStack);
                    }
                    SideMenuListener menuListener = subSideMenuView.menuListener;
                    if (menuListener != null) {
                        menuListener.close();
                    }
                }
                return;
            }
            case 19: {
                LoadingDialog loadingDialog = (LoadingDialog) object;
                loadingDialog.cancel();
                return;
            }
            case 21:
                ((bd.k_2) object).u();
                return;
            default: {
                // Reached for type 20 and for any value outside the handled ones, so the target
                // must then be a bd.s_2.
                bd.s_2 passwordToggle = (bd.s_2) object;
                EditText editText = passwordToggle.f;
                if (editText != null) {
                    // The cursor position is read before the swap and restored after it; a cursor
                    // after the fifth character gives 5 and is put back at 5.
                    int selectionEnd = editText.getSelectionEnd();
                    EditText currentEditText = passwordToggle.f;
                    // Hidden text is shown by removing the transformation; any other state,
                    // including no transformation at all, gets PasswordTransformationMethod and is
                    // masked.
                    if (currentEditText != null && currentEditText.getTransformationMethod() instanceof PasswordTransformationMethod) {
                        passwordToggle.f.setTransformationMethod(null);
                    } else {
                        passwordToggle.f.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    }
                    // getSelectionEnd returns -1 when the text has no selection, and the restore
                    // is skipped in that case.
                    if (selectionEnd >= 0) {
                        passwordToggle.f.setSelection(selectionEnd);
                    }
                    // q runs only after a toggle; with no EditText in f, neither the toggle nor q
                    // happens.
                    passwordToggle.q();
                }
                return;
            }
        }
    }
}
