package repository

import m5.QueryMap

suspend fun SplashInitDataCoroutine(
    splashRepository: SplashRepository,
    url: String
): Any {
    // Init data needs no id, so null is paired with 3.
    val queryParams = QueryMap.build(splashRepository, null, 3)
    return splashRepository.apiService.getInitData(
        url,
        queryParams
    )
}
