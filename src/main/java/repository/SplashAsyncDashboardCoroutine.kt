/*
 * Fetches the async dashboard from url through the splash repository and returns its untyped
 * response.
 */
package repository

suspend fun SplashAsyncDashboardCoroutine(
    splashRepository: SplashRepository,
    url: String
): Any {
    // This call needs no id.
    val queryParams = splashRepository.build()
    return splashRepository.apiService.getAsyncDashboard(
        url,
        queryParams
    )
}
