/*
 * Loads what the splash and home screens load, through their view models, from the per-test
 * StoreServer. Default data is fetched through both V1 and V2 from the same URL and must come back
 * equal. Its endpoint URLs point at the server because StoreTestBase set baseUrl before the fetch.
 * The dashboard is then read through the home view model and again through the splash repository,
 * and the product lists must match.
 */
package repository

import app.demolinkdimos.android.network.models.asyncDashboard.DashboardData
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import utils.baseUrl
import z5.HomeViewModel
import z5.SplashViewModel
import z5.asyncDashboardContinuation
import z5.defaultDataV1Continuation
import z5.defaultDataV2Continuation
import z5.initDataContinuation

class SplashApiTest : StoreTestBase() {
    /** Default data (V1 and V2), init data and the async dashboard, as the splash and home screens load them. */
    @Test
    fun splashDataComesFromTheStore() = suspending {
        val vm = SplashViewModel(SplashRepository(api))
        vm.defaultDataV1Continuation("$baseUrl/api/default")
        vm.defaultDataV2Continuation("$baseUrl/api/default")
        val data = vm.defaultDataV2LiveData.value.data()
        // V1 and V2 must parse the same response into equal DefaultData.
        assertEquals(data, vm.defaultDataV1LiveData.value.data())
        assertEquals("$", data.currency_symbol)
        // The endpoint URLs in the default data are built on the server's own address.
        assertEquals(url("/api/countries"), data.api_version_info?.api_ams_wc_get_countries?.apiUrl)
        assertEquals(0, data.theme?.app_settings?.general_settings?.disable_login_signup_module)
        assertTrue(data.active_plugins.any { it.plugin.startsWith("woocommerce-points-and-rewards/") })
        // Settings are a list of id/value entries, looked up by id.
        assertEquals(listOf("US", "IN", "GB"), data.settings!!.first { it.id == "woocommerce_specific_allowed_countries" }.value)
        assertEquals(url("/cart"), data.settings!!.first { it.id == "ams_wc_cart_url" }.value)
        vm.initDataContinuation(url("/api/init"))
        assertEquals("en", vm.initDataLiveData.value.data()["default_language"].asString)
        val home = HomeViewModel(HomeRepository(api))
        home.asyncDashboardContinuation(url("/api/dashboard"))
        val products = home.dashboardLiveData.value.data().products!!
        // The dashboard keeps the server's product order, not id order.
        assertEquals(listOf(12, 11, 14, 13), products.map { it.id })
        // Product 11 carries its points earned as a meta_data entry, stored as the string "30".
        assertEquals("30", products[1].meta_data!!.first { it.key == "_wc_points_earned" }.value)
        assertEquals(products, (SplashAsyncDashboardCoroutine(SplashRepository(api), url("/api/dashboard")) as DashboardData).products)
    }
}
