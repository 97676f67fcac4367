package repository

suspend fun LoginUserProfileCoroutine(
    loginRepository: LoginRepository,
    providedUrl: String,
    userId: String
): Any {
    // userId fills the id slot, matching the address profile call.
    val queryParams = loginRepository.build(userId)
    return loginRepository.apiService.getUserProfile(providedUrl, queryParams)
}
