package repository

import util.RequestParams

/**
 * Positional order is reviewType, extras, then fields; keep it matching getAllReviews.
 */
suspend fun ReviewsRepository.getAllReviews(
    reviewType: String,
    extras: HashMap<String, Any>
)=apiService.getAllReviews(reviewType, extras,
    RequestParams.build(this, null, 3)
)
