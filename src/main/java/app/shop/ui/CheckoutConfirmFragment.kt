package app.shop.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.fragment.app.activityViewModels
import a6.AppUtils
import app.demolinkdimos.android.R
import app.demolinkdimos.android.network.models.defaultData.DefaultData
import m5.BaseFragment
import m5.requiredView
import n5.CheckoutConfirmBinding
import q5.CartStorage
import q5.Resource
import utils.showToast
import v5.ClickHandler
import viewmodel.AccountViewModel
import z5.CheckoutViewModel

/**
 * The checkout confirmation: the saved addresses and the cart total. Place order (ClickHandler 1)
 * registers the customer from the billing address when the checkout screen asked to create or
 * update the account, and goes on to the shipping method once the store has answered.
 */
class CheckoutConfirmFragment : BaseFragment<CheckoutConfirmBinding, CheckoutViewModel>() {
    /** The checkout screen's create-account choice (the shared createAccountVisible). */
    var shippingEnabled = false
    /** The checkout screen's update-account choice (the shared updateAccountVisible). */
    var updateAccountChecked = false
    lateinit var defaultData: DefaultData
    var navigateToLoginFlag = false
    var totalAmount = 0F
    private val accountViewModel: AccountViewModel by activityViewModels()
    override fun getViewModelClass() = CheckoutViewModel::class.java

    override fun inflateBinding(inflater: LayoutInflater, container: ViewGroup?): CheckoutConfirmBinding {
        val view = inflater.inflate(R.layout.checkout_confirm, container, false)
        fun <T : View> find(id: Int): T = view.requiredView(id)
        return CheckoutConfirmBinding(
            view as LinearLayout, find(R.id.btn_place_order), find(R.id.progress_bar), find(R.id.tv_summary)
        )
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        defaultData = CartStorage.getInstance().loadDefaultData(requireContext())
        shippingEnabled = accountViewModel.createAccountVisible.value == true
        updateAccountChecked = accountViewModel.updateAccountVisible.value == true
        navigateToLoginFlag = !AppUtils.isLoggedIn &&
            defaultData.account_settings?.any { it.id == "woocommerce_enable_guest_checkout" && it.value == "yes" } != true
        totalAmount = cartTotal(requireActivity())
        binding.tvSummary.text = getString(
            R.string.checkout_summary,
            CartStorage.loadBilling(requireContext())?.lines().orEmpty(),
            CartStorage.loadShipping(requireContext())?.lines().orEmpty(),
            defaultData.currency_symbol + totalAmount
        )
        binding.btnPlaceOrder.setOnClickListener(ClickHandler(1, this))

        viewModel.registerResult.observe(viewLifecycleOwner) { result ->
            binding.progressBar.visibility = View.GONE
            when (result) {
                is Resource.Success -> navigateTo(ShippingMethodFragment())
                is Resource.Failure -> showToast(result.message ?: getString(R.string.some_error_occured))
                null -> {}
            }
            // Handled once: a view made again on return must not act on it.
            if (result != null) viewModel.registerResult.value = null
        }
    }

    fun navigateToLogin() = navigateTo(LoginFragment())
}
