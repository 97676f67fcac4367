/*
 * Fetches reviews from reviewURL with params and publishes the wrapped result.
 */
package z5

import m5.safeApiCall

suspend fun ProductDetailsViewModel.productReviewsContinuation(reviewURL: String, params: HashMap<String, Any>) {
    productReviewsLiveData.value = safeApiCall { repository.getProductReviews(reviewURL, params) }
}
