/*
 * Fetches default data from url through the splash repository's service and returns the untyped
 * response.
 */
package repository

suspend fun SplashDefaultDataCoroutine(
    splashRepository: SplashRepository,
    url: String
): Any {
    // Default data takes no id.
    val queryParams = splashRepository.build()
    return splashRepository.apiService.getDefaultData(
        url,
        queryParams
    )
}
