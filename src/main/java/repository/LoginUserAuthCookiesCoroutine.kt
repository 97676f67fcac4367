package repository

import m5.QueryMap

suspend fun LoginUserAuthCookiesCoroutine(
    loginRepository: LoginRepository,
    authUrl: String,
    deviceToken: String
): Any {
    // deviceToken fills the id slot, so this call passes 2.
    val queryParams = QueryMap.build(loginRepository, deviceToken, 2)
    return loginRepository.apiService.getUserAuthCookies(authUrl, queryParams)
}
