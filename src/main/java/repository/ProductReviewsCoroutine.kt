package repository

import java.util.HashMap
import m5.QueryMap

suspend fun ProductReviewsCoroutine(
    productDetailsRepository: ProductDetailsRepository,
    productReviews: String,
    productReviewsUrl: HashMap<String, Any>
): Any {
    // Null id pairs with 3; the caller's map is passed through alongside it.
    val queryParams = QueryMap.build(productDetailsRepository, null, 3)
    return productDetailsRepository.apiService.getProductReviews(productReviews, productReviewsUrl, queryParams)
}
