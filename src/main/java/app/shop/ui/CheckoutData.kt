package app.shop.ui

import android.content.Context
import a6.AppUtils
import app.demolinkdimos.android.network.models.shipping.ShippingMethod
import app.demolinkdimos.android.network.models.userProfile.Billing
import app.demolinkdimos.android.network.models.userProfile.Shipping
import com.google.gson.Gson
import q5.CartStorage
import y9.PreferenceUtils

/** The stored cart's subtotal: each line's price times its quantity. */
fun cartTotal(context: Context): Float =
    CartStorage.getInstance().loadCart(context).map { AppUtils.parsePrice(context, it.price) * it.quantity }.sum()

/** The shipping method chosen for the coming order (ClickHandler 13 stores it), if any. */
fun storedShippingMethod(context: Context): ShippingMethod? =
    PreferenceUtils.getString(context, "shipping_method_response")?.let { Gson().fromJson(it, ShippingMethod::class.java) }

/** The address as shown on the checkout screens: name, street, postcode and city, country. */
fun Billing.lines() = listOf("$first_name $last_name", address_1, "$postcode $city", country).joinToString("\n")

fun Shipping.lines() = listOf("$first_name $last_name", address_1, "$postcode $city", country).joinToString("\n")
