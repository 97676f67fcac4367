package z5

import m5.safeApiCall

/**
 * Observers that are inactive when the result is set see only the later null.
 */
suspend fun ForgotPasswordViewModel.forgotPasswordContinuation(email: String, locale: String) {
    forgotPasswordLiveData.value = safeApiCall { repository.forgotPassword(email, locale) }
    // Clear the delivered result so it is not handled again
    forgotPasswordLiveData.value = null
}
