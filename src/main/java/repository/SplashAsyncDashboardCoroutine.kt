package repository

import m5.QueryMap

suspend fun SplashAsyncDashboardCoroutine(
    splashRepository: SplashRepository,
    url: String
): Any {
    // This call needs no id, so null is paired with 3.
    val queryParams = QueryMap.build(splashRepository, null, 3)
    return splashRepository.apiService.getAsyncDashboard(
        url,
        queryParams
    )
}
