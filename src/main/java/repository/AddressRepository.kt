/*
 * Fetches a user's profile for a given URL and user id, cast to UserProfileData.
 */
package repository

import app.demolinkdimos.android.network.models.userProfile.UserProfileData
import m5.QueryMap
import q5.ApiService

class AddressRepository(val apiService: ApiService) : QueryMap() {
    suspend fun getUserProfile(url: String, userId: String) =
        AddressUserProfileCoroutine(this, url, userId) as UserProfileData
}
