/*
 * Registers a user by email and password, sending a request body built here along with the
 * repository's query map, which has no id.
 */
package repository

import java.util.HashMap

suspend fun LoginRegisterUserCoroutine(
    loginRepository: LoginRepository,
    baseUrl: String,
    username: String,
    password: String
): Any {
    val queryParams = loginRepository.build()

    // Only email and password come from the caller; every other field is sent as an empty string,
    // except register_type, which is "0".
    val requestBody = HashMap<String, Any>().apply {
        put("email", username)
        put("password", password)
        put("first_name", "")
        put("last_name", "")
        put("register_type", "0")
        put("social_access_token", "")
        put("social_id", "")
        put("phone", "")
    }

    return loginRepository.apiService.registerUser(
        baseUrl,
        queryParams,
        requestBody
    )
}
