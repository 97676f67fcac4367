/*
 * Fetches the dashboard from a given URL with the inherited query map.
 */
package repository

import m5.QueryMap
import q5.ApiService

class HomeRepository(val apiService: ApiService) : QueryMap() {
    suspend fun getAsyncDashboard(url: String) = apiService.getAsyncDashboard(url, build())
}
