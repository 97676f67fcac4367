package repository

import m5.QueryMap
import q5.ApiService

class ForgotPasswordRepository(val apiService: ApiService) : QueryMap() {
    /** Asks the store to mail a password reset, in the user's language. */
    suspend fun forgotPassword(email: String, locale: String) =
        apiService.forgotPassword(build(), hashMapOf("email" to email, "locale" to locale))
}
