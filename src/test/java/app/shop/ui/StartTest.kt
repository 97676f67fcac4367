package app.shop.ui

import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test

/** The start: the splash loads the store's default data and opens the home screen. */
class StartTest : AppTestBase() {
    /** Online, the default data from baseUrl + /api/default is stored and the home screen lists the dashboard. */
    @Test
    fun splashLoadsDefaultDataThenHome() {
        assertEquals("$", defaultData.currency_symbol)
        assertTrue(defaultData.api_version_info!!.api_ams_wc_get_countries!!.apiUrl!!.startsWith(server.url))
        waitFor { home.binding.llProducts.childCount > 0 }
        assertEquals(4, home.binding.llProducts.childCount)
    }
}
