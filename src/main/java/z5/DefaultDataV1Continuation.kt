/*
 * Fetches default data from url into defaultDataV1LiveData, on the main thread.
 */
package z5

import m5.safeApiCall

suspend fun SplashViewModel.defaultDataV1Continuation(url: String) {
    defaultDataV1LiveData.value = safeApiCall { repository.getDefaultData(url) }
}
