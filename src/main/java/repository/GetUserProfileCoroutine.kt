package repository

/**
 * fields may be null; it goes to build as given.
 */
suspend fun ProfileRepository.getUserProfile(
    fields: String?,
    userId: String
)=apiService.getUserProfile(userId = userId, fields = build(fields)
)
