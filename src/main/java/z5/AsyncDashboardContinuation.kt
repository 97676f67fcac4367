/*
 * Fetches the dashboard and publishes the wrapped result; setting value needs the main thread.
 */
package z5

import m5.safeApiCall

suspend fun HomeViewModel.asyncDashboardContinuation(params: String) {
    dashboardLiveData.value = safeApiCall { repository.getAsyncDashboard(params) }
}
