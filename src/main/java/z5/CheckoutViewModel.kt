package z5

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import app.demolinkdimos.android.network.models.login.LoginData
import m5.safeApiCall
import q5.ApiService
import q5.CartStorage
import q5.Resource
import repository.AdditionalFieldRepository

/**
 * The checkout state: the payment and cart-refresh signals, and the account registered at
 * checkout.
 */
class CheckoutViewModel(application: Application) : AndroidViewModel(application) {
    val paymentSuccess = MutableLiveData<Boolean>()
    val refreshCart = MutableLiveData<Boolean>()
    val registerResult = MutableLiveData<Resource<LoginData>>()

    /** Registers the account at url; a new session is stored before the result is published. */
    suspend fun registerUser(url: String, body: HashMap<String, Any>) {
        val result = safeApiCall { AdditionalFieldRepository(ApiService.create()).registerUser(url, body) }
        if (result is Resource.Success) CartStorage.saveLoginData(getApplication(), result.data)
        registerResult.value = result
    }
}
