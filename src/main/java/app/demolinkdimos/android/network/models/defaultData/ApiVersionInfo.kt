/*
 * Each endpoint entry wraps one optional URL, so callers reach an endpoint as
 * api_version_info?.<entry>?.apiUrl. A missing entry or a missing URL both end as null there,
 * which the caller must handle.
 */
package app.demolinkdimos.android.network.models.defaultData

/** The store's endpoint URLs, one entry each. */
data class ApiVersionInfo(
    val api_ams_wc_get_all_categories: ApiAmsWcGetAllCategories? = null,
    val api_ams_wc_post_user_profile_change_password: ApiAmsWcPostUserProfileChangePassword? = null,
    val api_ams_wc_get_user_profile: ApiAmsWcGetUserProfile? = null,
    val api_ams_wc_register: ApiAmsWcRegister? = null,
    val api_ams_wc_post_product_reviews: ApiAmsWcPostProductReviews? = null,
    val api_ams_wc_get_pr_settings: ApiAmsWcGetPrSettings? = null,
    val api_ams_wc_get_countries: ApiAmsWcGetCountries? = null,
    val api_ams_wc_login: ApiAmsWcLogin? = null,
    val api_ams_wc_menu: ApiAmsWcMenu? = null,
    val api_ams_wc_filters: ApiAmsWcFilters? = null,
    val api_ams_wc_variations: ApiAmsWcVariations? = null,
    val api_ams_wc_get_checkout_fields: ApiAmsWcGetCheckoutFields? = null
)

/**
 * Each of the twelve entry classes here holds only the endpoint's apiUrl, which is null by
 * default.
 */
data class ApiAmsWcGetAllCategories(val apiUrl: String? = null)

data class ApiAmsWcPostUserProfileChangePassword(val apiUrl: String? = null)

/**
 * AddressFragment asserts this URL with !! for a signed-in user, so that path needs the store to
 * send it.
 */
data class ApiAmsWcGetUserProfile(val apiUrl: String? = null)

data class ApiAmsWcRegister(val apiUrl: String? = null)

data class ApiAmsWcPostProductReviews(val apiUrl: String? = null)

data class ApiAmsWcGetPrSettings(val apiUrl: String? = null)

data class ApiAmsWcGetCountries(val apiUrl: String? = null)

data class ApiAmsWcLogin(val apiUrl: String? = null)

/**
 * HomeActivity fills the side menu from this URL. When it is null, the menu opens with the items
 * it already has.
 */
data class ApiAmsWcMenu(val apiUrl: String? = null)

data class ApiAmsWcFilters(val apiUrl: String? = null)

data class ApiAmsWcVariations(val apiUrl: String? = null)

data class ApiAmsWcGetCheckoutFields(val apiUrl: String? = null)
