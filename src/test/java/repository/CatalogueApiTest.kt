/*
 * Checks the catalogue and pricing endpoints against the per-test StoreServer: countries,
 * points-and-rewards settings, product details, reviews, product lists, filters, search and
 * coupons. Several tests call two repositories for the same data and assert that the results are
 * equal, which ties, for example, the cart and profile country lists to one response. Raw
 * responses stay JsonElement and are read with StoreTestBase's get, ids and strings helpers.
 */
package repository

import app.demolinkdimos.android.network.models.countries.CountryDataItem
import app.demolinkdimos.android.network.models.rewards.EffectiveRewardsDiscountModel
import app.demolinkdimos.android.network.models.rewards.RewardsData
import org.junit.Assert.assertEquals
import org.junit.Test
import z5.ProductDetailsViewModel
import z5.productReviewsContinuation
import z5.productVariationsContinuation
import z5.relatedProductsContinuation

class CatalogueApiTest : StoreTestBase() {
    /** The countries with their states, for the cart and for the profile. */
    @Test
    fun countries() = suspending {
        val countriesUrl = endpoints.api_ams_wc_get_countries!!.apiUrl!!
        // The call returns an untyped value, so the cast to a list of countries cannot be checked
        // at runtime.
        @Suppress("UNCHECKED_CAST")
        val countries = AllCountriesCall(CartRepository(api), countriesUrl).invoke() as List<CountryDataItem>
        assertEquals(listOf("US", "IN", "GB"), countries.map { it.code })
        // countries[0] is US; its states arrive as a nested list on the same item.
        assertEquals(listOf("CA", "NY", "TX"), countries[0].states.map { it.code })
        assertEquals(countries, ProfileAllCountriesCall(ProfileRepository(api), countriesUrl).invoke())
    }

    /** Points-and-rewards settings (cart and product details) and the effective discount. */
    @Test
    fun rewards() = suspending {
        val prUrl = endpoints.api_ams_wc_get_pr_settings!!.apiUrl!!
        val settings = RewardsAndPointsCall(CartRepository(api), prUrl).invoke() as RewardsData
        assertEquals("1:2", settings.wc_points_rewards_earn_points_ratio)
        // The product-details screen loads the same settings through another repository and must
        // get an equal object.
        assertEquals(settings, RewardsAndPointsCoroutine(ProductDetailsRepository(api), prUrl))
        val rewards = RewardsRepository(api)
        // Worked numbers: 500 points against a 30.00 cart give a 5.00 discount, which is 100
        // points per 1.00.
        val discount = rewards.getEffectiveDiscount(null, EffectiveRewardsDiscountModel(500, "30.00"))
        assertEquals(listOf("500", "5.00"), listOf(discount["points"].asString, discount["discount"].asString))
        // 5000 points against the same cart are cut to 2000, worth 20.00 at the same 100-to-1
        // rate, so the server caps the discount.
        val capped = rewards.getEffectiveDiscount(null, EffectiveRewardsDiscountModel(5000, "30.00"))
        assertEquals(listOf("2000", "20.00"), listOf(capped["points"].asString, capped["discount"].asString))
    }

    /** Reviews, variations and related products, as the product details screen loads them. */
    @Test
    fun productDetails() = suspending {
        val vm = ProductDetailsViewModel(ProductDetailsRepository(api))
        vm.productReviewsContinuation(endpoints.api_ams_wc_post_product_reviews!!.apiUrl!!, hashMapOf("product_id" to 11))
        // Each continuation publishes to its own live data, which is read right after the call
        // returns.
        assertEquals(listOf(201, 202), vm.productReviewsLiveData.value.data().ids())
        vm.productVariationsContinuation(url("/api/products/variations?product_id=12"))
        assertEquals(listOf("45.00", "47.00"), vm.productVariationsLiveData.value.data().strings("price"))
        vm.relatedProductsContinuation(url("/api/products/related?product_id=11"))
        assertEquals(listOf(12), vm.relatedProductsLiveData.value.data().ids())
    }

    /** A submitted review is listed under its type and counted in the rating summary. */
    @Test
    fun reviews() = suspending {
        val repo = ReviewsRepository(api)
        val review = hashMapOf<String, Any>("review" to "Strap came loose.", "reviewer" to "Sam", "reviewer_email" to "sam@example.com", "rating" to "2.0")
        val posted = repo.submitReview("13", review)
        // The new review is listed as approved right after 204, without going on hold. 203 is the
        // only review held, and no product filter is needed to find it.
        assertEquals(listOf(204, posted["id"].asInt), repo.getAllReviews("approved", hashMapOf("product_id" to 13)).ids())
        assertEquals(listOf(203), repo.getAllReviews("hold", hashMapOf()).ids())
        val rating = repo.getReviewRating(null, hashMapOf("product_id" to 13))
        // An average of 3.50 over 2 ratings fits an earlier 5.0 averaged with the new 2.0.
        assertEquals(listOf("3.50", "2"), listOf(rating["average_rating"].asString, rating["rating_count"].asString))
    }

    /** Filter options, products by category, order and filters, and the custom search. */
    @Test
    fun productLists() = suspending {
        val repo = ProductListRepository(api)
        // The filter list is searched for the pa_color attribute; its options come back in name
        // order.
        val filters = FilterListCall(repo, url("/api/filters")).invoke().json.asJsonArray.first { it["key"].asString == "pa_color" }
        assertEquals(listOf("black", "blue", "red"), filters["options"].strings("name"))
        val byPrice = NewProductsCall(repo, url("/api/products"), hashMapOf("category" to "1", "order" to "asc", "orderby" to "price")).invoke()
        assertEquals(listOf(11, 12), byPrice.json.ids())
        // The category is left empty and a pa_color filter is added to the query string; the
        // params map only sets the order.
        val categoryUrl = endpoints.api_ams_wc_get_all_categories!!.apiUrl + "?category=&filter[pa_color]=2"
        assertEquals(listOf(13, 11), NewProductsCall(repo, categoryUrl, hashMapOf("orderby" to "popularity")).invoke().json.ids())
        // "TEE" finds product 11, so the custom search ignores case.
        assertEquals(listOf(11), CustomSearchRepository(api).fetchCustomSearchData(null, hashMapOf("search" to "TEE")).ids())
    }

    /** A known coupon code is checked, whatever its case. */
    @Test
    fun couponCheck() = suspending {
        // The code is sent in lower case and comes back as SAVE10.
        val coupon = ApplyCouponCheckCoroutine(ApplyCouponRepository(api), "save10").json
        assertEquals(listOf("SAVE10", "percent", "10"), listOf("code", "discount_type", "amount").map { coupon[it].asString })
    }
}
