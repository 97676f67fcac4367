package z5

import m5.safeApiCall

/**
 * Observers that are inactive when the result is set receive only the following null.
 */
suspend fun AddressViewModel.addressUserProfileContinuation(parsedURL: String, userID: String) {
    userProfileLiveData.value = safeApiCall { repository.getUserProfile(parsedURL, userID) }
    // Clear the delivered result so it is not handled again
    userProfileLiveData.value = null
}
