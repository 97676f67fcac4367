/*
 * Submits the review map for productId, passing build() fields last.
 */
package repository

suspend fun ReviewsRepository.submitReview(
    productId: String,
    review: HashMap<String, Any>
)=apiService.submitReview(productId, review,
    fields = build()
)
