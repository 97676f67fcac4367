/*
 * Requests review ratings for storeId, sending ratingMap before build() fields.
 */
package repository

suspend fun ReviewsRepository.getReviewRating(
    storeId: String?,
    ratingMap: HashMap<String, Int>
)=apiService.getReviewRating(storeId, ratingMap,
    fields = build()
)
