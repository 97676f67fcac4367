package z5

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

/** The cart state the screens share: the applied discounts and the "cart changed" signal. */
class CartViewModel : ViewModel() {
    val couponDiscount = MutableLiveData<Float>()
    val rewardsDiscount = MutableLiveData<Float>()
    val cartUpdated = MutableLiveData<Boolean>()
}
