/*
 * Stores app data as Gson JSON strings under fixed preference keys. Each load parses a fresh
 * object, and each save replaces the whole stored value, so edits to a loaded object are lost
 * until it goes back through the matching save. List and default-data loads fall back to empty or
 * default objects when a key is absent, while the billing, shipping, profile and login loads
 * return null. The companion holds the shared instance, the read and write helpers, and the calls
 * that need no instance.
 */
package q5

import android.content.Context
import app.demolinkdimos.android.network.models.asyncDashboard.Value
import app.demolinkdimos.android.network.models.cart.CartProductItem
import app.demolinkdimos.android.network.models.countries.CountryDataItem
import app.demolinkdimos.android.network.models.defaultData.DefaultData
import app.demolinkdimos.android.network.models.login.LoginData
import app.demolinkdimos.android.network.models.settings.SettingsData
import app.demolinkdimos.android.network.models.userProfile.Billing
import app.demolinkdimos.android.network.models.userProfile.Shipping
import app.demolinkdimos.android.network.models.userProfile.UserProfileData
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import y9.PreferenceUtils

/**
 * The cart, the configuration and the user's addresses as stored on the device, as JSON in the
 * app's preferences. The flags live only as long as the process.
 */
class CartStorage {
    var shipToDisabled = false
    var billingOnly = false
    var shipToCustom = false
    /**
     * Starts as two nulls and, like the flags, is never written to preferences.
     */
    var selectedProductDetails: Pair<Value?, Any?> = Pair(null, null)
    fun loadDefaultData(context: Context): DefaultData = read(context, "default_data") ?: DefaultData()
    fun saveDefaultData(context: Context, defaultData: DefaultData) = write(context, "default_data", defaultData)
    /**
     * Parses the whole default data on every call, and gives null whenever that data has no
     * settings.
     */
    fun loadSettings(context: Context): SettingsData? = loadDefaultData(context).settings
    fun loadCart(context: Context): ArrayList<CartProductItem> = read(context, "cart_products") ?: ArrayList()
    fun saveCart(context: Context, items: List<CartProductItem>) = write(context, "cart_products", items)
    fun loadRecentProducts(context: Context): List<Value> = read(context, "recently_viewed_products") ?: ArrayList()

    /**
     * Moves the product to the front and drops earlier entries with the same id; the list is never
     * trimmed. A stored [B, A, C] plus A gives [A, B, C].
     */
    fun addRecentProduct(context: Context, product: Value) =
        write(context, "recently_viewed_products", listOf(product) + loadRecentProducts(context).filter { it.id != product.id })

    fun saveCountries(context: Context, countries: List<CountryDataItem>) = write(context, "countries", countries)
    fun loadCountries(context: Context): List<CountryDataItem> = read(context, "countries") ?: ArrayList()

    /**
     * The companion's countries() reads this key back; loadCountries uses a different one.
     */
    fun saveFilteredCountries(context: Context, countries: List<CountryDataItem>) =
        write(context, "filtered_countries", countries)

    fun saveShipToCountries(context: Context, countries: List<CountryDataItem>) =
        write(context, "ship_to_countries", countries)

    fun loadShipToCountries(context: Context): List<CountryDataItem> = read(context, "ship_to_countries") ?: ArrayList()

    companion object {
        @JvmField var instance: CartStorage? = null
        // The first call creates the instance. Setting instance to null makes the next call start
        // over with every flag reset.
        @JvmStatic fun getInstance() = instance ?: CartStorage().also { instance = it }
        @JvmStatic fun loadBilling(context: Context): Billing? = read(context, "billing")
        @JvmStatic fun saveBilling(context: Context, billing: Billing) = write(context, "billing", billing)
        @JvmStatic fun loadShipping(context: Context): Shipping? = read(context, "shipping")
        @JvmStatic fun saveShipping(context: Context, shipping: Shipping) = write(context, "shipping", shipping)

        /** The countries the store sells to, after the allowed-countries setting. */
        @JvmStatic fun countries(context: Context): List<CountryDataItem> = read(context, "filtered_countries") ?: ArrayList()
        @JvmStatic fun getUserProfile(context: Context): UserProfileData? = read(context, "user_profile_data")
        @JvmStatic fun saveUserProfile(context: Context, profile: UserProfileData) = write(context, "user_profile_data", profile)
        @JvmStatic fun loadLoginData(context: Context): LoginData? = read(context, "login_data")

        @JvmStatic fun saveLoginData(context: Context, loginData: LoginData) {
            write(context, "login_data", loginData)
            // Nothing in this class sets the flag back to false.
            PreferenceUtils.putBoolean(context, "isLoggedIn", true)
        }

        // The reified type lets TypeToken keep generic arguments, so a list comes back with
        // CountryDataItem or Value elements, not raw maps. A missing key gives null, and malformed
        // JSON makes Gson throw.
        private inline fun <reified T> read(context: Context, key: String): T? =
            PreferenceUtils.getString(context, key)?.let { Gson().fromJson<T>(it, object : TypeToken<T>() {}.type) }

        private fun write(context: Context, key: String, value: Any) =
            PreferenceUtils.putString(context, key, Gson().toJson(value))
    }
}
