/*
 * Gives the cart screen typed access to its views, all passed in already found. They include the
 * title bar, the cart and recent-product lists, the coupon and rewards cards with their icons, and
 * the tax, subtotal, total and reward texts. The top and bottom ad rows and the empty-cart panel
 * with its shop-now button are here too.
 */
package n5

import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import com.appmysite.baselibrary.button.AMSButtonView
import com.appmysite.baselibrary.titlebar.AMSTitleBar

/** The views of R.layout.fragment_cart; CartFragment.inflateBinding builds it. */
class FragmentCartBinding(
    private val rootView: RelativeLayout,
    @JvmField val amsTitleBar: AMSTitleBar,
    @JvmField val btnCheckout: AMSButtonView,
    @JvmField val btnShopNow: AMSButtonView,
    @JvmField val cvApplyCoupon: CardView,
    @JvmField val cvRedeemRewards: CardView,
    @JvmField val ivCouponDiscount: ImageView,
    @JvmField val ivRewardsCancel: ImageView,
    @JvmField val llAdBottom: LinearLayout,
    @JvmField val llAdTop: LinearLayout,
    @JvmField val nestedScrollView: NestedScrollView,
    @JvmField val rlEmptyCart: RelativeLayout,
    @JvmField val rvCartProducts: RecyclerView,
    @JvmField val rvRecentProducts: RecyclerView,
    @JvmField val tvCartTaxAmount: TextView,
    @JvmField val tvCartTaxHead: TextView,
    @JvmField val tvCouponDiscountAmount: TextView,
    @JvmField val tvCouponHeading: TextView,
    @JvmField val tvRecentProducts: TextView,
    @JvmField val tvRewardPoints: TextView,
    @JvmField val tvRewardsAmount: TextView,
    @JvmField val tvRewardsHeading: TextView,
    @JvmField val tvSubtotalAmount: TextView,
    @JvmField val tvTotalAmount: TextView
) : ViewBinding {
    override fun getRoot() = rootView
}
