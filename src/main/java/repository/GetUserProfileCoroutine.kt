package repository

import util.RequestParams

/**
 * fields may be null; it goes to RequestParams.build as given, with 2.
 */
suspend fun ProfileRepository.getUserProfile(
    fields: String?,
    userId: String
)=apiService.getUserProfile(userId = userId, fields = RequestParams.build(this, fields, 2)
)
