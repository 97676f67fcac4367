/*
 * Holds the forgot-password result; forgotPasswordContinuation sets it from the repository and
 * then clears it to null, so observers must handle null.
 */
package z5

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.demolinkdimos.android.network.models.forgotPassword.ForgotPasswordData
import q5.Resource
import repository.ForgotPasswordRepository

class ForgotPasswordViewModel(val repository: ForgotPasswordRepository) : ViewModel() {

    val forgotPasswordLiveData : MutableLiveData<Resource<ForgotPasswordData>> = MutableLiveData()
}
