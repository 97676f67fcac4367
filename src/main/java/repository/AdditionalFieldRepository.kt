package repository

import m5.QueryMap
import q5.ApiService

class AdditionalFieldRepository(val apiService: ApiService) : QueryMap() {
    /** Registers an account at the register URL with the checkout's fields. */
    suspend fun registerUser(url: String, params: HashMap<String, Any>) =
        apiService.registerUser(url, build(), params)
}
