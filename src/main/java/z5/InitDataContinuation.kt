/*
 * Requests init data from url and publishes the Resource on initDataLiveData.
 */
package z5

import m5.safeApiCall

suspend fun SplashViewModel.initDataContinuation(url: String) {
    initDataLiveData.value = safeApiCall { repository.getInitData(url) }
}
