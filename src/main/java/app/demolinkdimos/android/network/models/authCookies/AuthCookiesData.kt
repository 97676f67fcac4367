/*
 * The store's cookie answer: one optional cookie string.
 */
package app.demolinkdimos.android.network.models.authCookies

data class AuthCookiesData(val cookie: String? = null)
