package repository

import util.RequestParams

/**
 * ratingMap holds Int values, unlike the Any-valued maps in sibling calls.
 */
suspend fun ReviewsRepository.getReviewRating(
    storeId: String?,
    ratingMap: HashMap<String, Int>
)=apiService.getReviewRating(storeId, ratingMap,
    fields = RequestParams.build(this, null, 3)
)
