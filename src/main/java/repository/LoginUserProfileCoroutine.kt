package repository

import m5.QueryMap

suspend fun LoginUserProfileCoroutine(
    loginRepository: LoginRepository,
    providedUrl: String,
    userId: String
): Any {
    // userId fills the id slot, hence 2, matching the address profile call.
    val queryParams = QueryMap.build(loginRepository, userId, 2)
    return loginRepository.apiService.getUserProfile(providedUrl, queryParams)
}
