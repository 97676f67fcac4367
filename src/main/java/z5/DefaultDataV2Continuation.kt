/*
 * Makes the same getDefaultData request as V1, publishing to defaultDataV2LiveData instead.
 */
package z5

import m5.safeApiCall

suspend fun SplashViewModel.defaultDataV2Continuation(url: String) {
    defaultDataV2LiveData.value = safeApiCall { repository.getDefaultData(url) }
}
