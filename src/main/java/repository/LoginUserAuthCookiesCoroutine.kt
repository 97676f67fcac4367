/*
 * Fetches auth cookies from authUrl, with the device token placed in the query map.
 */
package repository

suspend fun LoginUserAuthCookiesCoroutine(
    loginRepository: LoginRepository,
    authUrl: String,
    deviceToken: String
): Any {
    // deviceToken fills the id slot.
    val queryParams = loginRepository.build(deviceToken)
    return loginRepository.apiService.getUserAuthCookies(authUrl, queryParams)
}
