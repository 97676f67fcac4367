/*
 * An answer that holds one optional message, null by default.
 */
package app.demolinkdimos.android.network.models.forgotPassword

data class ForgotPasswordData(val message: String? = null)
