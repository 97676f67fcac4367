/*
 * Requests init data from url through the splash repository's service and returns the untyped
 * result.
 */
package repository

suspend fun SplashInitDataCoroutine(
    splashRepository: SplashRepository,
    url: String
): Any {
    // Init data needs no id.
    val queryParams = splashRepository.build()
    return splashRepository.apiService.getInitData(
        url,
        queryParams
    )
}
