/*
 * Models a store user's profile, including points and two addresses. Every address field defaults
 * to an empty string, and only Billing has email and phone.
 */
package app.demolinkdimos.android.network.models.userProfile

/**
 * AddressFragment stores this in CartStorage after loading it. BillingFormFragment fills its form
 * from its billing part.
 */
data class UserProfileData(
    val id: Int = 0,
    val email: String? = null,
    val first_name: String? = null,
    val last_name: String? = null,
    val billing: Billing? = null,
    val shipping: Shipping? = null,
    val points: Int = 0
)

data class Billing(
    val address_1: String = "",
    val address_2: String = "",
    val city: String = "",
    val company: String = "",
    val country: String = "",
    val email: String = "",
    val first_name: String = "",
    val last_name: String = "",
    val phone: String = "",
    val postcode: String = "",
    val state: String = ""
)

data class Shipping(
    val address_1: String = "",
    val address_2: String = "",
    val city: String = "",
    val company: String = "",
    val country: String = "",
    val first_name: String = "",
    val last_name: String = "",
    val postcode: String = "",
    val state: String = ""
)
