/*
 * Fetches reviews of reviewType; extras go before the build() fields.
 */
package repository

suspend fun ReviewsRepository.getAllReviews(
    reviewType: String,
    extras: HashMap<String, Any>
)=apiService.getAllReviews(reviewType, extras,
    build()
)
