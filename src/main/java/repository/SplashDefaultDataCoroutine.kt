package repository

import m5.QueryMap

suspend fun SplashDefaultDataCoroutine(
    splashRepository: SplashRepository,
    url: String
): Any {
    // Default data takes no id, so null is paired with 3.
    val queryParams = QueryMap.build(splashRepository, null, 3)
    return splashRepository.apiService.getDefaultData(
        url,
        queryParams
    )
}
