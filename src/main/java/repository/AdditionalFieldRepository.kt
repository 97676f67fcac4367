/*
 * Registers a user at a given URL, sending the fields as the JSON body.
 */
package repository

import m5.QueryMap
import q5.ApiService

class AdditionalFieldRepository(val apiService: ApiService) : QueryMap() {
    suspend fun registerUser(url: String, params: HashMap<String, Any>) =
        apiService.registerUser(url, build(), params)
}
