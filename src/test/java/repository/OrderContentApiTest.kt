/*
 * Checks orders, content pages, the menu and the apps list against the per-test StoreServer. An
 * order is created with a bearer token and then read back twice: by its order_key for payment and
 * by token for my orders. The content tests compare what two repositories return for the same URL.
 * myApps takes its token from the shared Constants.accessToken rather than from a parameter, so
 * that value has to be set before FetchAppsCall runs.
 */
package repository

import app.demolinkdimos.android.network.models.order.GetOrderDetails
import c3.Constants
import m5.safeApiCall
import org.junit.Assert.assertEquals
import org.junit.Test

class OrderContentApiTest : StoreTestBase() {
    /** An order is stored with totals from its lines, coupon, points fee, tax and shipping, and read back for payment and for my orders. */
    @Test
    fun orders() = suspending {
        val token = login().bearer()
        // Two units of product 11 and one of product 12 in its variation 122.
        val lines = listOf(mapOf("product_id" to 11, "quantity" to 2), mapOf("product_id" to 12, "variation_id" to 122, "quantity" to 1))
        val order = PaymentsRepository(api).createOrder("1", token,
            hashMapOf("line_items" to lines, "coupon_lines" to listOf(mapOf("code" to "SAVE10")), "payment_method" to "cod",
            "fee_lines" to listOf(mapOf("total" to "-12")), "tax_lines" to listOf(mapOf("tax_total" to 1.5)), "shipping_lines" to listOf(mapOf("total" to "5.00", "total_tax" to "0.50"))))
        // Worked totals: the line items sum to 87.00, and percent coupon SAVE10 takes 10%, which
        // is 8.70. Then 87.00 − 8.70 − 12 (fee) + 1.5 (tax) + 5.00 (shipping) + 0.50 (shipping
        // tax) = 73.30.
        assertEquals(listOf("87.00", "8.70", "73.30"), listOf("subtotal", "discount_total", "total").map { order[it].asString })
        val id = order["id"].asString
        // The payment screen reads the order by id with its order_key, without a token.
        val paid = PaymentsRepository(api).getOrderDetails(id, GetOrderDetails(order["order_key"].asString))
        assertEquals("73.30", paid["total"].asString)
        val mine = MyOrdersRepository(api).getOrderDetails(id, token, hashMapOf())
        assertEquals(listOf("Classic Tee", "Hooded Sweatshirt"), mine["line_items"].strings("name"))
    }

    /** Blog categories, custom pages (list, tagged pages, details by id or title) and custom API data. */
    @Test
    fun content() = suspending {
        val blog = AllBlogCategoriesCall(CategoryRepository(api), url("/api/blog/categories")).invoke()
        assertEquals(listOf(1, 2), blog.json.ids())
        // With a null URL, the custom-page repository returns a body equal to the blog-category
        // call's.
        assertEquals(blog, CustomPageRepository(api).getAllBlogCategories(null))
        val pageList = CustomPageListCall(CategoryRepository(api), url("/api/page-list")).invoke()
        assertEquals(listOf("About us", "Shipping policy", "Returns"), pageList.json.strings("title"))
        assertEquals(pageList, CustomPageRepository(api).getCustomPageList(url("/api/page-list")))
        val help = PageListRepository(api).getPaginatedPages(null, hashMapOf("tags" to "help", "page" to 2, "per_page" to 1))
        // Filtering by tag "help" at one page per page gives 2 pages, and page 2 holds page 103.
        assertEquals(listOf(2, 103), listOf(help["total_pages"].asInt, help["pages"].ids()[0]))
        val details = DetailsRepository(api)
        assertEquals("About us", details.getPageDetails(url("/api/page-details"), "101", "").json["title"].asString)
        // With an empty id and the title "returns", the lookup goes by title and finds page 103.
        assertEquals(103, details.getPageDetails(url("/api/page-details"), "", "returns").json["id"].asInt)
        val custom = CustomApiDataCall(WebviewRepository(api), url("/api/custom")).invoke()
        assertEquals("Free shipping on orders over $50", custom.json["store_notice"].asString)
        assertEquals(custom, details.getCustomApiData(url("/api/custom")))
    }

    /** The side menu's entries by menu id. */
    @Test
    fun menu() = suspending {
        val menu = MenuDataCall(MenuRepository(api), url("/api/menu"), "main").invoke().json
        assertEquals(listOf("home", "products", "cart", "login", "account", "blog", "language", "logout"), menu.strings("key"))
        // Index 4 is the "account" entry; only its sub-items are checked.
        assertEquals(listOf("edit_profile", "change_password", "address"), menu.asJsonArray[4]["subItems"].strings("key"))
    }

    /** The apps list behind the bearer token; after logout the token is refused. */
    @Test
    fun myApps() = suspending {
        // FetchAppsCall and LogoutCall take no token, so the access token (without the "Bearer"
        // prefix) reaches them through this shared field.
        Constants.accessToken = login().access_token
        val repo = MyAppsRepository(api)
        // The call needs a coroutine scope, so the test's own runBlocking scope is passed in.
        assertEquals(listOf(501, 502), FetchAppsCall(repo, hashMapOf("page" to 1)).invoke(this).json.ids())
        LogoutCall(repo).invoke()
        // After logout the same token gets 401, shown through safeApiCall.
        assertEquals(401, safeApiCall { FetchAppsCall(repo, hashMapOf()).invoke(this) }.code())
    }
}
