package z5

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

/** The login state the screens share. */
class LoginViewModel : ViewModel() {
    val loginRequested = MutableLiveData<Boolean>()
    val loginStatus = MutableLiveData<Boolean>()
}
