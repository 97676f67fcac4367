/*
 * Action 0 asks for a code in a dialog and checks it with the store in the background. Action 1
 * clears the discount at once and recomputes the total. A valid coupon's code and discount go into
 * the CartFragment's cartViewModel, and a percent coupon is worked out from the subtotal shown on
 * screen.
 */
package app.shop.ui

import android.app.AlertDialog
import android.view.View
import android.widget.EditText
import androidx.lifecycle.lifecycleScope
import a6.AppUtils
import app.demolinkdimos.android.R
import com.google.gson.JsonElement
import java.util.Locale
import kotlinx.coroutines.launch
import m5.safeApiCall
import q5.ApiService
import q5.Resource
import repository.ApplyCouponCheckCoroutine
import repository.ApplyCouponRepository
import yi.ToastUtils

/** Cart coupon: 0 asks for a code and applies it, 1 removes the applied coupon. */
class CouponClickListener(private val fragment: CartFragment, private val action: Int) : View.OnClickListener {
    override fun onClick(view: View) {
        if (action == 0) {
            val input = EditText(fragment.requireContext())
            input.setHint(R.string.coupon_code)
            AlertDialog.Builder(fragment.requireContext())
                .setTitle(R.string.apply_coupon)
                .setView(input)
                .setPositiveButton(R.string.coupon_apply) { _, _ -> applyCoupon(input.text.toString().trim()) }
                .setNegativeButton(R.string.coupon_cancel, DialogCancelListener())
                .show()
        } else {
            // The discount label is blanked and the discount set to 0 before updateTotal, so the
            // recomputed total no longer subtracts it.
            fragment.binding.tvCouponDiscountAmount.text = ""
            fragment.cartViewModel.couponDiscount.value = 0F
            fragment.updateTotal()
        }
    }

    private fun applyCoupon(code: String) {
        // Runs in the cart view's lifecycle scope, so leaving the cart cancels the request.
        fragment.viewLifecycleOwner.lifecycleScope.launch {
            val result = safeApiCall {
                ApplyCouponCheckCoroutine(ApplyCouponRepository(ApiService.create()), code) as JsonElement
            }
            if (result is Resource.Success) {
                val coupon = result.data.asJsonObject
                val amount = coupon.get("amount").asFloat
                val subtotal = AppUtils.parsePrice(fragment.requireContext(), fragment.binding.tvSubtotalAmount.text.toString())
                // With a percent coupon of amount 10 and a shown subtotal of 45.50, the discount
                // is 4.55. With any other type, an amount of 5 gives a discount of 5.0, whatever
                // the subtotal.
                val discount = if (coupon.get("discount_type").asString == "percent") subtotal * amount / 100 else amount
                fragment.cartViewModel.couponCode = code
                // Formatting with the English locale always gives a "." decimal point that toFloat
                // can parse; for example, 4.5505 becomes "4.55" and then 4.55.
                fragment.cartViewModel.couponDiscount.value = String.format(Locale.ENGLISH, "%.2f", discount).toFloat()
            } else {
                ToastUtils.makeToast(fragment.requireContext(), fragment.getString(R.string.coupon_invalid)).show()
            }
        }
    }
}
