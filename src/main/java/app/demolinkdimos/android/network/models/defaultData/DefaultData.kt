/*
 * Holds the start-up configuration as nested, mostly nullable parts, so a section the store leaves
 * out reads as null or empty. The parts are the currency symbol, endpoint URLs, theme switches,
 * monetization ads, settings and shipping methods. Screens such as HomeActivity and
 * BillingFormFragment get it from CartStorage.loadDefaultData and read their part through safe
 * calls.
 */
package app.demolinkdimos.android.network.models.defaultData

import app.demolinkdimos.android.network.models.settings.SettingsData
import app.demolinkdimos.android.network.models.shipping.ShippingMethod
import app.demolinkdimos.android.network.models.settings.SettingsDataItem

/** The app configuration the store sends at start. */
data class DefaultData(
    val currency_symbol: String = "",
    val api_version_info: ApiVersionInfo? = null,
    val theme: Theme? = null,
    val account_settings: List<SettingsDataItem>? = null,
    val active_plugins: List<ActivePlugin> = ArrayList(),
    val settings: SettingsData? = null,
    val shipping_methods: List<ShippingMethod>? = null
)

/**
 * Names one plugin that is active on the store.
 */
data class ActivePlugin(val plugin: String = "")

data class Theme(val app_settings: AppSettings? = null, val app_monetization: AppMonetization? = null)

data class AppSettings(
    val general_settings: GeneralSettings? = null,
    val product_settings: ProductSettings? = null,
    val checkout_settings: CheckoutSettings? = null
)

/**
 * The switches in these settings classes are nullable Ints, even where the name ends in _bool.
 */
data class GeneralSettings(val disable_login_signup_module: Int? = null)

data class ProductSettings(val enable_web_view_interface_bool: Int? = null)

data class CheckoutSettings(val show_payment_methods_screen_bool: Int? = null)

data class AppMonetization(val implementation_version: String? = null, val android: AndroidMonetization? = null)

/**
 * cart_page_toggle is text, and each entry of cart_page_ads holds an ad unit id and its position.
 */
data class AndroidMonetization(val cart_page_toggle: String? = null, val cart_page_ads: List<Ad>? = null)

data class Ad(val ad_unit_id: String? = null, val ad_position: String? = null)
