package z5

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

/** The cart state the screens share: the applied discounts and the "cart changed" signal. */
class CartViewModel : ViewModel() {
    val couponDiscount = MutableLiveData<Float>()
    val rewardsDiscount = MutableLiveData<Float>()
    val cartUpdated = MutableLiveData<Boolean>()
    /** What the cart applied, for the order: its shown total and tax, the coupon's code and the points redeemed. */
    var total = 0F
    var tax = 0F
    var couponCode = ""
    var points = 0
}
