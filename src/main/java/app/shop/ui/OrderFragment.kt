package app.shop.ui

import android.app.AlertDialog
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import app.demolinkdimos.android.R
import app.demolinkdimos.android.network.models.order.GetOrderDetails
import com.appmysite.baselibrary.titlebar.AMSTitleBar
import com.google.gson.JsonObject
import kotlinx.coroutines.launch
import m5.BaseFragment
import m5.requiredView
import m5.safeApiCall
import n5.OrderBinding
import q5.ApiService
import q5.CartStorage
import q5.Resource
import repository.PaymentsRepository
import repository.createOrder
import repository.getOrderDetails
import w7.TitleBarListener
import y9.PreferenceUtils
import z5.CartViewModel
import z5.CheckoutViewModel

/** A running request or posted step of the order screen; cancel() stops it if it has not run. */
class PendingCall(private val stop: () -> Unit = {}) {
    fun cancel() = stop()
}

/**
 * The order screen: places the order made of the stored cart, billing and shipping address and
 * shipping method (argument order_status, else "pending"), reads it back from the store and opens
 * the result. Leaving through the title bar asks first and cancels what is still running.
 */
class OrderFragment : BaseFragment<OrderBinding, ViewModel>(), TitleBarListener {
    /** The order request. */
    @JvmField var orderCall = PendingCall()
    /** The request that reads the placed order back. */
    @JvmField var readBackCall = PendingCall()
    /** The posted opening of the result screen. */
    @JvmField var resultCall = PendingCall()

    override fun getViewModelClass() = ViewModel::class.java

    override fun inflateBinding(inflater: LayoutInflater, container: ViewGroup?): OrderBinding {
        val view = inflater.inflate(R.layout.order, container, false)
        fun <T : View> find(id: Int): T = view.requiredView(id)
        return OrderBinding(view as LinearLayout, find(R.id.ams_title_bar))
    }

    /** The order is placed once per screen, not again when its view is made anew. */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        placeOrder()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.amsTitleBar.setTitleBarListener(this)
        binding.amsTitleBar.setTitleBarHeading(getString(R.string.placing_order))
        binding.amsTitleBar.setLeftButton(AMSTitleBar.b_2.BACK)
    }

    private fun placeOrder() {
        val context = requireContext()
        val repository = PaymentsRepository(ApiService.create())
        val orderData = HashMap<String, Any>()
        orderData["line_items"] = CartStorage.getInstance().loadCart(context)
            .map { hashMapOf("product_id" to it.originalProduct?.id, "variation_id" to it.value?.id?.takeIf { id -> id != it.originalProduct?.id }, "quantity" to it.quantity) }
        // The discounts and the tax that the cart applied to its total.
        val cart = ViewModelProvider(requireActivity())[CartViewModel::class.java]
        if ((cart.couponDiscount.value ?: 0F) > 0F) orderData["coupon_lines"] = listOf(hashMapOf("code" to cart.couponCode))
        (cart.rewardsDiscount.value ?: 0F).toInt().takeIf { it > 0 }?.let { orderData["fee_lines"] = listOf(hashMapOf("name" to "${cart.points} points", "total" to "-$it")) }
        orderData["tax_lines"] = listOf(hashMapOf("tax_total" to cart.tax))
        CartStorage.loadBilling(context)?.let { orderData["billing"] = it }
        CartStorage.loadShipping(context)?.let { orderData["shipping"] = it }
        storedShippingMethod(context)?.let {
            orderData["shipping_lines"] = listOf(hashMapOf("method_title" to it.title, "total" to it.cost, "total_tax" to it.tax))
        }
        orderData["status"] = arguments?.getString("order_status") ?: "pending"
        val loginData = CartStorage.loadLoginData(context)
        val customerId = loginData?.user_id ?: "0"
        val token = loginData?.let { "${it.token_type} ${it.access_token}" }

        val job = lifecycleScope.launch {
            val result = safeApiCall { repository.createOrder(customerId, token, orderData) }
            if (result is Resource.Success) {
                CartStorage.getInstance().saveCart(context, ArrayList())
                PreferenceUtils.clearPreference(context, "shipping_method_response")
                readBack(repository, result.data.asJsonObject)
            } else {
                showResult(false)
            }
        }
        orderCall = PendingCall { job.cancel() }
    }

    /** The order counts as placed once the store gives it back by its id and key. */
    private fun readBack(repository: PaymentsRepository, order: JsonObject) {
        val job = lifecycleScope.launch {
            val result = safeApiCall {
                repository.getOrderDetails(order["id"].asString, GetOrderDetails(order["order_key"]?.asString))
            }
            if (result is Resource.Success) {
                // The checkout's signals: the order is paid for and the cart starts anew.
                ViewModelProvider(requireActivity()).get(CheckoutViewModel::class.java)
                    .apply { paymentSuccess.value = true; refreshCart.value = true }
            }
            showResult(result is Resource.Success)
        }
        readBackCall = PendingCall { job.cancel() }
    }

    private fun showResult(success: Boolean) {
        val handler = Handler(Looper.getMainLooper())
        val runnable = SuccessRunnable(0, this, success)
        handler.post(runnable)
        resultCall = PendingCall { handler.removeCallbacks(runnable) }
    }

    override fun onSearchText(text: String) {}

    /** Asks before leaving; yes (ButtonClickHandler 0) cancels the order calls and goes back. */
    override fun onLeftButtonClick(button: AMSTitleBar.b_2) {
        AlertDialog.Builder(requireContext())
            .setMessage(R.string.leave_order)
            .setPositiveButton(R.string.yes, ButtonClickHandler(this, 0, button))
            .setNegativeButton(R.string.no, DialogCancelListener())
            .show()
    }

    override fun onTitleBarHeading() {}
    override fun onRightButtonClick(button: AMSTitleBar.c_2) {}
    override fun onSearchClosed() {}
}
