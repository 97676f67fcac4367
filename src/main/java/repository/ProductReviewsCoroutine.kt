package repository

import java.util.HashMap

suspend fun ProductReviewsCoroutine(
    productDetailsRepository: ProductDetailsRepository,
    productReviews: String,
    productReviewsUrl: HashMap<String, Any>
): Any {
    // No id; the caller's map is passed through alongside the query map.
    val queryParams = productDetailsRepository.build()
    return productDetailsRepository.apiService.getProductReviews(productReviews, productReviewsUrl, queryParams)
}
