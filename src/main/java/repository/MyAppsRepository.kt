package repository

import c3.Constants
import m5.QueryMap
import q5.ApiService

class MyAppsRepository(val api: ApiService): QueryMap() {
    companion object {
        // Request headers for the apps API, authorized with the stored bearer token.
        fun getHeaders(repository: MyAppsRepository): HashMap<String, String> {

            // A new map per call, so callers may alter it freely, and the token is read from
            // Constants each time.
            val headers = HashMap<String, String>()
            headers["Authorization"] = "Bearer " + Constants.accessToken
            headers["key"] = "YOUR_API_KEY"
            headers["Content-Type"] = "application/json"
            headers["X-App-Device-Type"] = "Android"

            return headers
        }
    }
}
