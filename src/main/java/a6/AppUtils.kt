/*
 * Keeps the application context for code that has no context of its own. initialize must run
 * before isLoggedIn is read, because isLoggedIn takes the stored "isLoggedIn" flag from the
 * PreferenceUtils preferences through that context and gives false when the flag was never set.
 */
package a6

import android.content.Context
import android.net.ConnectivityManager
import y9.PreferenceUtils

object AppUtils {
    private lateinit var appContext: Context

    @JvmStatic fun initialize(context: Context, siteUrl: String, siteKey: String, appName: String) {
        appContext = context.applicationContext
    }

    val isLoggedIn: Boolean
        get() = appContext.getSharedPreferences(PreferenceUtils.PREFERENCES, Context.MODE_PRIVATE)
            .getBoolean("isLoggedIn", false)

    /**
     * Gives true only when there is an active network and it reports itself connected, and false
     * when there is none.
     */
    @JvmStatic fun isNetworkAvailable(context: Context) =
        (context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager).activeNetworkInfo?.isConnected == true

    /** The number in a shown price: its digits and decimal point, so "$1,299.00" gives 1299.0. */
    fun parsePrice(context: Context, price: String): Float =
        price.filter { it.isDigit() || it == '.' }.toFloatOrNull() ?: 0F
}
