package z5

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.demolinkdimos.android.network.models.userProfile.UserProfileData
import m5.safeApiCall
import q5.Resource
import repository.ChangePasswordCall
import repository.EditUserProfileCall
import repository.ProfileRepository

/**
 * The signed-in user's profile writes. Each result is published for the screen that sent it; a
 * missing URL gives a Failure.
 */
class UserProfileViewModel(val repository: ProfileRepository) : ViewModel() {
    val changePasswordLiveData = MutableLiveData<Resource<Any?>>()
    val updateProfileLiveData = MutableLiveData<Resource<UserProfileData>>()

    suspend fun changePassword(url: String?, token: String, body: HashMap<String, String>) {
        changePasswordLiveData.value = safeApiCall { ChangePasswordCall(repository, url!!, token, body).invoke() }
    }

    suspend fun updateUserProfile(url: String?, token: String, body: HashMap<String, Any>) {
        updateProfileLiveData.value = safeApiCall { EditUserProfileCall(repository, url!!, token, body).invoke() as UserProfileData }
    }
}
