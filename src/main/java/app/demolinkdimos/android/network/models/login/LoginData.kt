/*
 * A login result: the token type, the token, and an optional user id.
 */
package app.demolinkdimos.android.network.models.login

data class LoginData(val token_type: String = "", val access_token: String = "", val user_id: String? = null)
