package app.shop.ui

import android.view.View
import androidx.core.os.bundleOf
import a6.AppUtils
import app.demolinkdimos.android.R
import app.demolinkdimos.android.network.models.settings.SettingsData
import q5.CartStorage
import yi.ToastUtils

/**
 * The cart's checkout button. The two flags come from CartFragment.getCheckoutFlags: either one
 * means the store wants a signed-in customer, so a guest is sent to the account screen, then login. A store
 * with no checkout-fields endpoint gets the billing form in its cart flow instead of the checkout fields.
 */
class CheckoutClickListener(
    private val isEnabledGuestCheckout: Boolean,
    private val fragment: CartFragment,
    private val isEnableLoginSigningCart: Boolean,
    val settingsList: SettingsData?
) : View.OnClickListener {
    override fun onClick(view: View) {
        if (CartStorage.getInstance().loadCart(fragment.requireContext()).isEmpty()) {
            ToastUtils.makeToast(fragment.requireContext(), fragment.getString(R.string.cart_empty)).show()
        } else if ((isEnableLoginSigningCart || isEnabledGuestCheckout) && !AppUtils.isLoggedIn) {
            fragment.navigateTo(AccountFragment())
        } else if (CartStorage.getInstance().loadDefaultData(fragment.requireContext()).api_version_info?.api_ams_wc_get_checkout_fields == null) {
            fragment.navigateTo(BillingFormFragment().apply { arguments = bundleOf("from_cart_screen" to true) })
        } else {
            fragment.navigateTo(CheckoutFieldEditorFragment())
        }
    }
}
