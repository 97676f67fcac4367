/*
 * Registers a user by email, publishing the result to loginLiveData.
 */
package z5

import m5.safeApiCall

suspend fun AdditionalFieldViewModel.registerUserContinuation(email: String, params: HashMap<String, Any>) {
    loginLiveData.value = safeApiCall { repository.registerUser(email, params) }
}
