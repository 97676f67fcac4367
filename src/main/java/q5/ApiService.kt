/*
 * Declares the store's endpoints as Retrofit suspend functions, and create() builds an
 * implementation of them. A fixed path resolves against the site URL. A @Url parameter supplies
 * the whole address, and a relative one is resolved against the site URL. Most calls take a query
 * map that Retrofit appends entry by entry, and Gson turns POST bodies into JSON. Each call
 * returns the parsed body and throws on a non-2xx status or an unparsable body, so callers must
 * catch.
 */
package q5

import app.demolinkdimos.android.network.models.asyncDashboard.DashboardData
import app.demolinkdimos.android.network.models.asyncDashboard.Value
import app.demolinkdimos.android.network.models.authCookies.AuthCookiesData
import app.demolinkdimos.android.network.models.checkoutFields.CheckoutFieldData
import app.demolinkdimos.android.network.models.countries.CountryDataItem
import app.demolinkdimos.android.network.models.defaultData.DefaultData
import app.demolinkdimos.android.network.models.forgotPassword.ForgotPasswordData
import app.demolinkdimos.android.network.models.login.LoginData
import app.demolinkdimos.android.network.models.order.GetOrderDetails
import app.demolinkdimos.android.network.models.rewards.EffectiveRewardsDiscountModel
import app.demolinkdimos.android.network.models.rewards.RewardsData
import app.demolinkdimos.android.network.models.userProfile.UserProfileData
import com.google.gson.JsonElement
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.HeaderMap
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query
import retrofit2.http.QueryMap
import retrofit2.http.Url
import utils.baseUrl

/**
 * The store's HTTP API. Calls that take a URL use the endpoint the default data names; the others
 * are paths under the site URL.
 */
interface ApiService {
    /**
     * The userId value becomes the whole request URL, resolved against the site URL if relative.
     * It is not inserted into a path.
     */
    @GET suspend fun getUserProfile(@Url userId: String, @QueryMap fields: Map<String, String>): UserProfileData
    /**
     * Paths without a leading '/' resolve under the site URL's own path, not the host root. The
     * coupon code is URL-encoded before it replaces {code}.
     */
    @GET("api/coupons/{code}") suspend fun checkCoupon(@Path("code") couponName: String, @QueryMap query: Map<String, String>): JsonElement
    @POST suspend fun updateBillingDetails(@Url url: String, @QueryMap query: Map<String, String>, @Body body: HashMap<String, Any>): UserProfileData
    @POST suspend fun registerUser(@Url url: String, @QueryMap query: Map<String, String>, @Body body: HashMap<String, Any>): LoginData
    @GET suspend fun getUserAuthCookies(@Url url: String, @QueryMap query: Map<String, String>): AuthCookiesData
    /**
     * The loginMethod value selects the endpoint URL, and the credentials travel in the JSON body,
     * not the query.
     */
    @POST suspend fun userLogin(@Url loginMethod: String, @QueryMap query: Map<String, String>, @Body body: HashMap<String, String>): LoginData
    @POST("api/forgot-password") suspend fun forgotPassword(@QueryMap query: Map<String, String>, @Body body: HashMap<String, String>): ForgotPasswordData
    /**
     * Retrofit appends params and then query, so a key present in both is sent twice. Values of
     * params are sent as their toString().
     */
    @GET suspend fun getProductReviews(@Url url: String, @QueryMap params: HashMap<String, Any>, @QueryMap query: Map<String, String>): JsonElement
    @GET suspend fun getProductVariations(@Url url: String, @QueryMap query: Map<String, String>): JsonElement
    @GET suspend fun getRelatedProducts(@Url url: String, @QueryMap query: Map<String, String>): JsonElement
    @GET suspend fun getRewardsAndPoints(@Url url: String, @QueryMap query: Map<String, String>): RewardsData
    @GET suspend fun getAsyncDashboard(@Url url: String, @QueryMap query: Map<String, String>): DashboardData
    @GET suspend fun getDefaultData(@Url url: String, @QueryMap query: Map<String, String>): DefaultData
    @GET suspend fun getInitData(@Url url: String, @QueryMap query: Map<String, String>): JsonElement
    @POST("api/customers/{customerId}/orders") suspend fun createOrder(@Path("customerId") customerId: String, @QueryMap fields: Map<String, String>, @Body orderData: HashMap<String, Any>): JsonElement
    /**
     * A null storeId leaves store_id out of the query entirely; the same holds for the other
     * store_id calls.
     */
    @POST("api/search") suspend fun fetchCustomSearchData(@Query("store_id") storeId: String?, @QueryMap fields: Map<String, String>, @Body filters: HashMap<String, Any>): JsonElement
    @GET("api/blog/categories") suspend fun getBlogCategories(@Query("store_id") storeId: String?, @QueryMap fields: Map<String, String>): JsonElement
    @GET suspend fun getAllBlogCategories(@Url url: String, @QueryMap query: Map<String, String>): JsonElement
    @GET("api/reviews/{type}") suspend fun getAllReviews(@Path("type") reviewType: String, @QueryMap extras: HashMap<String, Any>, @QueryMap fields: Map<String, String>): JsonElement
    @GET suspend fun getCustomApiData(@Url endPoint: String, @QueryMap fields: Map<String, String>): JsonElement
    @GET suspend fun getCustomPageList(@Url pageType: String, @QueryMap fields: Map<String, String>): JsonElement
    @POST("api/rewards/effective-discount") suspend fun getEffectiveDiscount(@Query("store_id") storeId: String?, @QueryMap fields: Map<String, String>, @Body body: EffectiveRewardsDiscountModel): JsonElement
    /**
     * Because extras is a LinkedHashMap, its parameters go out in insertion order after those of
     * fields.
     */
    @GET suspend fun getPageDetails(@Url pageType: String, @QueryMap fields: Map<String, String>, @QueryMap extras: LinkedHashMap<String, String>): JsonElement
    @GET("api/pages") suspend fun getPaginatedPages(@Query("store_id") storeId: String?, @QueryMap fields: Map<String, String>, @QueryMap tags: HashMap<String, Any>): JsonElement
    /**
     * Each rating entry is sent as key=number; an entry ("k", 5) adds k=5.
     */
    @GET("api/reviews/rating") suspend fun getReviewRating(@Query("store_id") storeId: String?, @QueryMap ratingMap: HashMap<String, Int>, @QueryMap fields: Map<String, String>): JsonElement
    @GET("api/orders/{orderId}") suspend fun getOrderDetails(@Path("orderId") orderId: String, @QueryMap fields: Map<String, String>, @QueryMap extras: HashMap<String, Any>): JsonElement
    @POST("api/orders/{orderId}/payment") suspend fun getPaymentOrderDetails(@Path("orderId") orderId: String, @QueryMap fields: Map<String, String>, @Body body: GetOrderDetails): JsonElement
    @POST("api/products/{productId}/reviews") suspend fun submitReview(@Path("productId") productId: String, @Body review: HashMap<String, Any>, @QueryMap fields: Map<String, String>): JsonElement
    /**
     * The reply must be a top-level JSON array, and Gson builds one CountryDataItem per element.
     */
    @GET suspend fun getAllCountries(@Url url: String, @QueryMap query: Map<String, String>): List<CountryDataItem>
    @POST suspend fun changePassword(@Url url: String, @QueryMap query: Map<String, String>, @Body body: HashMap<String, String>): JsonElement
    @POST suspend fun editUserProfile(@Url url: String, @QueryMap query: Map<String, String>, @Body body: HashMap<String, Any>): UserProfileData
    @POST("api/apps") suspend fun fetchApps(@HeaderMap headers: HashMap<String, String>, @Body params: HashMap<String, Any>): JsonElement
    @GET suspend fun getFilterList(@Url url: String, @QueryMap query: Map<String, String>): JsonElement
    /**
     * This POST sends only the headers: no query map and no body.
     */
    @POST("api/logout") suspend fun logout(@HeaderMap headers: HashMap<String, String>): JsonElement
    /**
     * menu_id is appended after the query map's entries, so a menu_id key inside query would be
     * sent twice.
     */
    @GET suspend fun getMenuData(@Url url: String, @QueryMap query: Map<String, String>, @Query("menu_id") menuId: String): JsonElement
    @POST suspend fun getNewProducts(@Url url: String, @QueryMap query: Map<String, String>, @Body body: HashMap<String, Any>): JsonElement
    @POST suspend fun verifyUser(@Url url: String, @QueryMap query: Map<String, String>, @Body body: HashMap<String, String>): JsonElement
    @POST suspend fun postProductReview(@Url url: String, @QueryMap query: Map<String, String>, @Body body: HashMap<String, Any>): JsonElement
    /**
     * Takes only the URL, with no query map, and expects a top-level JSON array of Value.
     */
    @GET suspend fun getCategoryProducts(@Url url: String): List<Value>
    @GET suspend fun getCheckoutFields(@Url url: String, @QueryMap query: Map<String, String>): CheckoutFieldData

    companion object {
        /**
         * Each call builds a new client from baseUrl as it is at that moment, so a later change to
         * baseUrl needs another create(). Retrofit rejects a base URL that does not end in '/'.
         * trimEnd plus "/" leaves exactly one slash: both "…/shop" and "…/shop//" become
         * "…/shop/".
         */
        fun create(): ApiService = Retrofit.Builder()
            .baseUrl(baseUrl.trimEnd('/') + "/")
            .addConverterFactory(GsonConverterFactory.create())
            .build()
            .create(ApiService::class.java)
    }
}
