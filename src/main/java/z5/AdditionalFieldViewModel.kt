/*
 * Holds observable Resource-wrapped results of network calls; extension functions in this package,
 * such as registerUserContinuation, call the repository and assign the outcome to a slot, which
 * observers then receive.
 */
package z5

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.demolinkdimos.android.network.models.authCookies.AuthCookiesData
import app.demolinkdimos.android.network.models.login.LoginData
import app.demolinkdimos.android.network.models.userProfile.UserProfileData
import q5.Resource
import repository.AdditionalFieldRepository

/**
 * repository stays public because extension functions cannot reach private members.
 */
class AdditionalFieldViewModel(val repository: AdditionalFieldRepository) : ViewModel() {
    val userProfileLiveData: MutableLiveData<Resource<UserProfileData>> = MutableLiveData()
    val loginLiveData: MutableLiveData<Resource<LoginData>> = MutableLiveData()
    val authCookiesLiveData: MutableLiveData<Resource<AuthCookiesData>> = MutableLiveData()
    val profileRefreshLiveData: MutableLiveData<Resource<UserProfileData>> = MutableLiveData()
}
