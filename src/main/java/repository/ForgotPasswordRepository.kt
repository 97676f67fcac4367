/*
 * Posts the email and locale as a JSON body, with the inherited query map.
 */
package repository

import m5.QueryMap
import q5.ApiService

class ForgotPasswordRepository(val apiService: ApiService) : QueryMap() {
    suspend fun forgotPassword(email: String, locale: String) =
        apiService.forgotPassword(build(), hashMapOf("email" to email, "locale" to locale))
}
