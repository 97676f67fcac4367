/*
 * Keeps checkout-field and user-profile results as observable Resources;
 * addressUserProfileContinuation fills userProfileLiveData from the repository, then resets it to
 * null.
 */
package z5

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.demolinkdimos.android.network.models.checkoutFields.CheckoutFieldData
import app.demolinkdimos.android.network.models.userProfile.UserProfileData
import q5.Resource
import repository.AddressRepository

class AddressViewModel(val repository: AddressRepository) : ViewModel() {
    val checkoutFieldsLiveData : MutableLiveData<Resource<CheckoutFieldData>> = MutableLiveData()
    val userProfileLiveData : MutableLiveData<Resource<UserProfileData>> = MutableLiveData()
}
