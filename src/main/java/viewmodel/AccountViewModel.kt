package viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

/**
 * Whether the checkout details are to create a new account or update the signed-in one: each is
 * true when its section is shown and the account box is ticked. Shared by the account and
 * checkout screens through the activity.
 */
class AccountViewModel : ViewModel() {
    @JvmField val createAccountEnabled = MutableLiveData<Boolean>()
    @JvmField val updateAccountEnabled = MutableLiveData<Boolean>()

    /** The checkout screen's name for [createAccountEnabled]. */
    val createAccountVisible get() = createAccountEnabled

    /** The checkout screen's name for [updateAccountEnabled]. */
    val updateAccountVisible get() = updateAccountEnabled
}
