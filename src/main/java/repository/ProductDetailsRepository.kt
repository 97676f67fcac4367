/*
 * Fetches a product's reviews, variations and related products from URLs the caller supplies. Each
 * result is cast to JsonElement for the caller to parse.
 */
package repository

import com.google.gson.JsonElement
import m5.QueryMap
import q5.ApiService

class ProductDetailsRepository(val apiService: ApiService) : QueryMap() {
    suspend fun getProductReviews(url: String, params: HashMap<String, Any>) =
        ProductReviewsCoroutine(this, url, params) as JsonElement

    suspend fun getProductVariations(url: String) = ProductVariationsCoroutine(this, url) as JsonElement
    suspend fun getRelatedProducts(url: String) = RelatedProductsCoroutine(this, url) as JsonElement
}
