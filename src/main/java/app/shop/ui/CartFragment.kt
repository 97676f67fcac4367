/*
 * Shows the shopping cart screen and works out its money amounts from stored cart lines and store
 * settings. The amount TextViews act as shared state: loadCartItems and the discount observers
 * write the subtotal and discount texts, and updateTotal parses them back to compute the total it
 * stores in cartViewModel. onViewCreated must set defaultData before anything reads
 * currency_symbol. It then loads the lines twice, with the tax text set between the two loads, and
 * starts the presenter's settings and countries requests. Its observers filter country lists into
 * CartStorage, show or hide the coupon and rewards rows, and sum reward points. Button and removal
 * handling is given to separate listener classes that receive this fragment.
 */
package app.shop.ui

import android.annotation.SuppressLint
import android.app.AlertDialog
import android.app.Application
import android.content.Context
import android.os.Bundle
import android.text.Html
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.Group
import androidx.core.widget.NestedScrollView
import androidx.fragment.app.activityViewModels
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBindings
import app.demolinkdimos.android.R
import app.demolinkdimos.android.network.models.cart.CartProductItem
import app.demolinkdimos.android.network.models.countries.CountryDataItem
import app.demolinkdimos.android.network.models.defaultData.DefaultData
import app.demolinkdimos.android.network.models.settings.SettingsData
import app.demolinkdimos.android.network.models.settings.SettingsDataItem
import app.demolinkdimos.android.ui.activities.HomeActivity
import com.appmysite.baselibrary.button.AMSButtonView
import com.appmysite.baselibrary.titlebar.AMSTitleBar
import java.util.Locale
import m5.BaseFragment
import m5.QueryMap
import w7.TitleBarListener
import app.ui.listeners.CartProductAdapter
import app.ui.listeners.ClickDispatcher
import app.ui.listeners.RecentProductsAdapter
import n5.FragmentCartBinding
import q5.ApiService
import q5.CartStorage
import q5.Resource
import repository.CartRepository
import z5.CartPresenter
import z5.CartViewModel
import z5.CheckoutViewModel
import z5.LoginViewModel
import a6.ApiUtils
import a6.AppUtils
import a6.BannerAds
import ac.AppLogger
import yi.ToastUtils

/**
 * The base class is given the binding type and CartPresenter. As a TitleBarListener, the fragment
 * receives title bar callbacks once onViewCreated registers it.
 */
class CartFragment : BaseFragment<FragmentCartBinding, CartPresenter>(), TitleBarListener {
    /**
     * Set from storage in onViewCreated. updateTotal, loadCartItems and every observer that builds
     * an amount label read its currency_symbol, so they need it set first.
     */
    lateinit var defaultData: DefaultData
    /**
     * May be null. The web view branch asserts it with !!, and the countries observer skips all
     * filtering and saving when it is null.
     */
    var settingsData: SettingsData? = null
    /**
     * Whole lists from CartStorage replace it rather than being edited. Each adapter is built over
     * the list that is current at that moment, and quantity callbacks index it by adapter
     * position.
     */
    var cartItems: ArrayList<CartProductItem> = ArrayList()
    /**
     * A new adapter is created on every loadCartItems call, so any older instance is dropped from
     * the RecyclerView.
     */
    lateinit var cartAdapter: CartProductAdapter
    /**
     * Activity-scoped, so other fragments of the same activity see the total and tax written by
     * updateTotal. They also see the couponDiscount, rewardsDiscount and cartUpdated values
     * observed here.
     */
    val cartViewModel: CartViewModel by activityViewModels()
    private val loginViewModel: LoginViewModel by activityViewModels()
    private val checkoutViewModel: CheckoutViewModel by activityViewModels()
    /**
     * Reset to 0 at the start of each rewards Success and then grown line by line, so it holds the
     * whole cart's points only after the loop ends.
     */
    var rewardPoints = 0
    /**
     * Only ever set to true here, when the ship-to setting is "disabled". It is copied into
     * CartStorage after every successful countries result.
     */
    var shipToDisabled = false

    /**
     * Supplies the base class with a CartRepository built on a new ApiService.
     */
    override fun createRepository(): QueryMap = CartRepository(ApiService.create())
    override fun inflateBinding(
        inflater: LayoutInflater,
        container: ViewGroup?
    ): FragmentCartBinding {
        // attachToRoot is false because the fragment framework adds the returned root to the
        // container itself.
        val view = inflater.inflate(R.layout.fragment_cart, container, false)

        // Every view of the layout must be present, the first missing one is reported
        fun <T : View> findRequiredView(id: Int): T =
            ViewBindings.findChildViewById<T>(view, id)
                ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(id))

        val amsTitleBar = findRequiredView<AMSTitleBar>(R.id.ams_title_bar)
        // A lookup without a val only checks that the view exists. Its result is not passed to
        // FragmentCartBinding.
        findRequiredView<Group>(R.id.apply_coupon)
        val btnCheckout = findRequiredView<AMSButtonView>(R.id.btn_checkout)
        val btnShopNow = findRequiredView<AMSButtonView>(R.id.btn_shop_now)
        val cvApplyCoupon = findRequiredView<CardView>(R.id.cv_apply_coupon)
        findRequiredView<CardView>(R.id.cv_price_details)
        val cvRedeemRewards = findRequiredView<CardView>(R.id.cv_redeem_rewards)
        findRequiredView<Group>(R.id.group_cart_tax)
        findRequiredView<Group>(R.id.group_subtotal)
        findRequiredView<ImageView>(R.id.iv_apply_coupon)
        val ivCouponDiscount = findRequiredView<ImageView>(R.id.iv_coupon_discount)
        findRequiredView<ImageView>(R.id.iv_empty_cart)
        findRequiredView<ImageView>(R.id.iv_redeem_rewards)
        val ivRewardsCancel = findRequiredView<ImageView>(R.id.iv_rewards_cancel)
        val llAdBottom = findRequiredView<LinearLayout>(R.id.ll_ad_bottom)
        val llAdTop = findRequiredView<LinearLayout>(R.id.ll_ad_top)
        val nestedScrollView = findRequiredView<NestedScrollView>(R.id.nested_scroll_view)
        findRequiredView<View>(R.id.price_separator)
        val rlEmptyCart = findRequiredView<RelativeLayout>(R.id.rl_empty_cart)
        val rvCartProducts = findRequiredView<RecyclerView>(R.id.rv_cart_products)
        val rvRecentProducts = findRequiredView<RecyclerView>(R.id.rv_recent_products)
        val tvCartTaxAmount = findRequiredView<TextView>(R.id.tv_cart_tax_amount)
        val tvCartTaxHead = findRequiredView<TextView>(R.id.tv_cart_tax_head)
        val tvCouponDiscountAmount = findRequiredView<TextView>(R.id.tv_coupon_discount_amount)
        val tvCouponHeading = findRequiredView<TextView>(R.id.tv_coupon_heading)
        findRequiredView<TextView>(R.id.tv_empty_cart)
        val tvRecentProducts = findRequiredView<TextView>(R.id.tv_recent_products)
        val tvRewardPoints = findRequiredView<TextView>(R.id.tv_reward_points)
        val tvRewardsAmount = findRequiredView<TextView>(R.id.tv_rewards_amount)
        val tvRewardsHeading = findRequiredView<TextView>(R.id.tv_rewards_heading)
        val tvSubtotalAmount = findRequiredView<TextView>(R.id.tv_subtotal_amount)
        findRequiredView<TextView>(R.id.tv_subtotal_heading)
        val tvTotalAmount = findRequiredView<TextView>(R.id.tv_total_amount)
        findRequiredView<TextView>(R.id.tv_total_heading)

        // The arguments are positional and must keep FragmentCartBinding's parameter order. The
        // root cast throws ClassCastException if the layout's top view is not a RelativeLayout.
        return FragmentCartBinding(
            view as RelativeLayout,
            amsTitleBar,
            btnCheckout,
            btnShopNow,
            cvApplyCoupon,
            cvRedeemRewards,
            ivCouponDiscount,
            ivRewardsCancel,
            llAdBottom,
            llAdTop,
            nestedScrollView,
            rlEmptyCart,
            rvCartProducts,
            rvRecentProducts,
            tvCartTaxAmount,
            tvCartTaxHead,
            tvCouponDiscountAmount,
            tvCouponHeading,
            tvRecentProducts,
            tvRewardPoints,
            tvRewardsAmount,
            tvRewardsHeading,
            tvSubtotalAmount,
            tvTotalAmount
        )
    }

    /**
     * Tells the base class which view model class to create for this fragment.
     */
    override fun getViewModelClass(): Class<CartPresenter> {
        return CartPresenter::class.java
    }

    /**
     * Computes subtotal − coupon − rewards + tax from the label texts, with a floor of zero. For
     * example, 60 − 5 − 3 + 4.8 gives 56.8. Subtotal 10 with coupon 15 gives −5, which stores
     * total 0 and shows the symbol followed by "0".
     */
    fun updateTotal() {
       try {
            // Unlike the three amounts below, the subtotal text goes to parsePrice even when it is
            // empty.
            val subtotal = AppUtils.parsePrice(requireContext(), binding.tvSubtotalAmount.text.toString())
            val couponDiscount = binding.tvCouponDiscountAmount.text.toString()
                .let { if (it.isNotEmpty()) AppUtils.parsePrice(requireContext(), it) else 0F }
            val rewardsDiscount = binding.tvRewardsAmount.text.toString()
                .let { if (it.isNotEmpty()) AppUtils.parsePrice(requireContext(), it) else 0F }
            val cartTax = binding.tvCartTaxAmount.text.toString()
                .let { if (it.isNotEmpty()) AppUtils.parsePrice(requireContext(), it) else 0F }

            val tempTotal = subtotal - couponDiscount - rewardsDiscount + cartTax
            // The value is rounded to two decimals through text and then parsed back.
            // Locale.ENGLISH keeps a dot separator, so toFloat can parse the string; a comma
            // locale would give "56,80", which toFloat rejects.
            cartViewModel.total = String.format(Locale.ENGLISH, "%.2f", maxOf(tempTotal, 0F)).toFloat()
            cartViewModel.tax = cartTax
            if (tempTotal < 0F) {
                binding.tvTotalAmount.text =
                    Html.fromHtml(defaultData.currency_symbol + "0", Html.FROM_HTML_MODE_COMPACT)
            } else {
                // toFloat drops trailing zeros, so "56.80" is shown as 56.8 and "60.00" as 60.0.
                val formattedAmount = String.format(Locale.ENGLISH, "%.2f", tempTotal)
                binding.tvTotalAmount.text =
                    Html.fromHtml(defaultData.currency_symbol + formattedAmount.toFloat(), Html.FROM_HTML_MODE_COMPACT)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Returns the triple that onViewCreated reads as (isEnableLoginSigningCart,
     * isEnabledGuestCheckout, isEnableSignUpProceed). It loads its own copy of default data, so it
     * works before the defaultData field is set. The !! calls throw NullPointerException when
     * disable_login_signup_module or account_settings is missing.
     */
    fun getCheckoutFlags(): Triple<Boolean, Boolean, Boolean> {
        val storage = CartStorage.getInstance()
        val defaultData = storage.loadDefaultData(requireContext())

        val disableLogin = defaultData.theme?.app_settings?.general_settings?.disable_login_signup_module!!
        // Login state comes from the "isLoggedIn" boolean in the CMS_SHARED_PREFERENCES file,
        // which defaults to false.
        val isLoggedIn = requireContext().getSharedPreferences("CMS_SHARED_PREFERENCES", Context.MODE_PRIVATE).getBoolean("isLoggedIn", false)

        val accountSettings = defaultData.account_settings!!

        // Each flag is true only when a setting with that id has exactly the value shown. A
        // missing setting counts as false.
        val isLoginReminderEnabled = accountSettings.any { it.id == "woocommerce_enable_checkout_login_reminder" && it.value == "yes" }
        val accountSettingsLoginDisabled = accountSettings.any { it.id == "woocommerce_enable_guest_checkout" && it.value == "yes" }
        val accountSettingsLoginReminder = accountSettings.any { it.id == "woocommerce_enable_signup_and_login_from_checkout" && it.value == "no" }

        lateinit var triple: Triple<Boolean, Boolean, Boolean>

        // Across the eight combinations, third is true exactly when login is disabled, the user is
        // logged in, or the reminder is off. first is true only for reminder on, guest off and the
        // signup setting not "no". For example, reminder "yes", guest "no" and signup "yes" give
        // (true, false, false). second is true only when all three flags are false and the user is
        // neither logged in nor has login disabled.
        triple = if (disableLogin == 1 || isLoggedIn) {
            Triple(first = false, second = false, third = true)
        } else if (accountSettingsLoginDisabled && accountSettingsLoginReminder && isLoginReminderEnabled || isLoginReminderEnabled && accountSettingsLoginDisabled && !accountSettingsLoginReminder) {
            Triple(first = false, second = false, third = false)
        } else if (!isLoginReminderEnabled && accountSettingsLoginDisabled && accountSettingsLoginReminder || !isLoginReminderEnabled && accountSettingsLoginDisabled && !accountSettingsLoginReminder) {
            Triple(first = false, second = false, third = true)
        } else if (isLoginReminderEnabled && !accountSettingsLoginDisabled && accountSettingsLoginReminder) {
            Triple(false, false, false)
        } else if (isLoginReminderEnabled && !accountSettingsLoginDisabled && !accountSettingsLoginReminder) {
            Triple(true, false, false)
        } else if (!isLoginReminderEnabled && !accountSettingsLoginDisabled && accountSettingsLoginReminder) {
            Triple(first = false, second = false, third = true)
        } else if (!isLoginReminderEnabled && !accountSettingsLoginDisabled && !accountSettingsLoginReminder) {
            Triple(first = false, second = true, third = true)
        } else if (disableLogin == 1) {
            Triple(first = false, second = false, third = true)
        } else {
            Triple(first = false, second = false, third = false)
        }

        return triple

    }

    /**
     * Reloads the stored cart, rebuilds the adapter, switches between the list and the empty
     * layout, and writes the subtotal before recomputing the total. It is called twice in
     * onViewCreated and again whenever cartUpdated emits true.
     */
    fun loadCartItems() {
        cartItems = CartStorage.getInstance().loadCart(requireContext())

        // The adapter callback gets the product, a remove flag, the adapter position and the new
        // quantity. Removal asks for confirmation; any other call is treated as a quantity change.
        cartAdapter = CartProductAdapter(requireContext(), cartItems) { product, removeFlag, position, qty ->
            if (removeFlag) {
                val builder = AlertDialog.Builder(requireContext())
                builder.setMessage("Are you sure you want to remove this item from your cart?")
                builder.setTitle("Alert !")
                // With cancelling off, Back or a tap outside does not close the dialog; only Yes,
                // which runs RemoveItemListener for that position, or No closes it.
                builder.setCancelable(false)
                builder.setPositiveButton("Yes", RemoveItemListener(this, position))
                builder.setNegativeButton("No", DialogCancelListener())
                builder.create().show()
            } else {
                // These labels are parsed without the empty-text guard that updateTotal uses.
                val currentCoupon = AppUtils.parsePrice(requireContext(), binding.tvCouponDiscountAmount.text.toString())
                val currentRewards = AppUtils.parsePrice(requireContext(), binding.tvRewardsAmount.text.toString())

                // A quantity of zero or less changes nothing on screen here.
                if (qty > 0) {

                    val currentPoints = cartItems[position].points
                    // The sum is taken over cartItems, so the new quantity counts only if it has
                    // been written into those items. For example, 2 × 25.0 + 1 × 10.0 gives 60.0.
                    val grandTotal = cartItems.map { AppUtils.parsePrice(requireContext(), it.price) * it.quantity }.sum()

                    // A zero sum leaves the previous subtotal text in place.
                    if (grandTotal > 0.0f) {
                        binding.tvSubtotalAmount.text =
                            Html.fromHtml(defaultData.currency_symbol + grandTotal, Html.FROM_HTML_MODE_COMPACT)
                    }

                    // Any applied coupon or reward is dropped after a quantity change. The toast
                    // names whichever cancel icons are visible and uses the combined message when
                    // neither is visible.
                    if (currentCoupon > 0 || currentRewards > 0) {

                        if (binding.ivRewardsCancel.visibility == View.VISIBLE && binding.ivCouponDiscount.visibility == View.VISIBLE) {
                            ToastUtils.makeToast(
                                requireContext(),
                                resources.getString(R.string.applied_coupon_rewards_remove)
                            ).show()
                        } else if (binding.ivRewardsCancel.visibility == View.VISIBLE) {
                            ToastUtils.makeToast(
                                requireContext(),
                                resources.getString(R.string.applied_rewards_remove)
                            ).show()
                        } else if (binding.ivCouponDiscount.visibility == View.VISIBLE) {
                            ToastUtils.makeToast(
                                requireContext(),
                                resources.getString(R.string.applied_coupon_remove)
                            ).show()
                        } else {
                            ToastUtils.makeToast(
                                requireContext(),
                                resources.getString(R.string.applied_coupon_rewards_remove)
                            ).show()
                        }

                        // performClick runs the listeners set in onViewCreated,
                        // CouponClickListener(this, 1) and ActionClickListener(this, 1), even when
                        // an icon is hidden.
                        binding.ivCouponDiscount.performClick()
                        binding.ivRewardsCancel.performClick()
                    }

                    // Runs after the subtotal text is replaced, so the total parses the new
                    // subtotal.
                    updateTotal()

                }

            }
        }

        val linearLayoutManager =
            LinearLayoutManager(requireContext(), LinearLayoutManager.VERTICAL, false)

        // A vertical list with nested scrolling on, as it sits inside the NestedScrollView.
        binding.rvCartProducts.layoutManager = linearLayoutManager
        (binding.rvCartProducts).setNestedScrollingEnabled(true);
        binding.rvCartProducts.visibility = View.VISIBLE
        binding.rvCartProducts.adapter = cartAdapter

        val recentProducts = CartStorage.getInstance().loadRecentProducts(requireContext())

        // An empty cart hides the whole price area. The recent-products heading shows only if any
        // recent products are stored.
        if (cartItems.isEmpty()) {
            binding.nestedScrollView.visibility = View.GONE
            binding.rlEmptyCart.visibility = View.VISIBLE
            if (recentProducts.isEmpty())
                binding.tvRecentProducts.visibility = View.GONE
            else
                binding.tvRecentProducts.visibility = View.VISIBLE
        } else {
            binding.nestedScrollView.visibility = View.VISIBLE
            binding.rlEmptyCart.visibility = View.GONE

            // The same price × quantity sum as the quantity callback. A zero result keeps the old
            // subtotal text.
            val subTotal =
                cartItems.map { AppUtils.parsePrice(requireContext(), it.price) * it.quantity.toFloat() }.sum()
            if (subTotal > 0.0f)
                binding.tvSubtotalAmount.text =
                    Html.fromHtml(defaultData.currency_symbol + subTotal, Html.FROM_HTML_MODE_COMPACT)

            updateTotal()
        }
    }

    /**
     * Parses each price by keeping only digits and dots, so "$1,299.50" becomes 1299.50. A price
     * with no digits gives an empty string, and toFloat then throws NumberFormatException, which
     * nothing here catches. The sum is rounded to two decimals, and then both discounts are
     * cleared through their cancel icons.
     */
    fun recalculateSubtotal() {
        val subtotal = cartItems.map { item ->
            val price = item.price.filter { it.isDigit() || it == '.' }.toFloat()
            (price * item.quantity.toFloat())
        }.sum()
        val formatted = String.format(Locale.ENGLISH, "%.2f", subtotal)
        binding.tvSubtotalAmount.text =
            Html.fromHtml(defaultData.currency_symbol + formatted.toFloat(), Html.FROM_HTML_MODE_COMPACT)

        binding.ivCouponDiscount.performClick()
        binding.ivRewardsCancel.performClick()
    }

    /**
     * The count comes from storage, not from cartItems. A host other than HomeActivity makes the
     * cast throw.
     */
    fun updateCartBadge() {
        val itemCount = CartStorage.getInstance().loadCart(requireContext()).size
        // An empty cart passes View.GONE with "0"; any other count passes View.VISIBLE with the
        // count as text.
        if (itemCount == 0) {
            binding.amsTitleBar.a(View.GONE, itemCount.toString())
        } else {
            binding.amsTitleBar.a(View.VISIBLE, itemCount.toString())
        }
        (activity as HomeActivity).setCartBadgeCount(itemCount.toString())
    }

    override fun onSearchText(text: String) {}

    /**
     * Passes the button and this fragment to handleLeftButton.
     */
    override fun onLeftButtonClick(button: AMSTitleBar.b_2) {
        handleLeftButton(button, this)
    }

    override fun onTitleBarHeading() {}

    /**
     * This button is set to SIGN_IN only when the third checkout flag is false. A tap resets
     * loginRequested in the shared LoginViewModel before LoginFragment is opened.
     */
    override fun onRightButtonClick(button: AMSTitleBar.c_2) {
        loginViewModel.loginRequested.value = false
        navigateTo(LoginFragment())
    }

    override fun onSearchClosed() {}

    @SuppressLint("SetTextI18n", "NotifyDataSetChanged")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Each of these calls reloads default data and preferences and recomputes the whole table.
        val isEnableLoginSigningCart = getCheckoutFlags().first
        val isEnabledGuestCheckout = getCheckoutFlags().second
        val isEnableSignUpProceed = getCheckoutFlags().third

        // Must come before loadCartItems and the observers, which build labels from
        // currency_symbol.
        defaultData = CartStorage.getInstance().loadDefaultData(requireContext())
        settingsData = CartStorage.getInstance().loadSettings(requireContext())
        binding.amsTitleBar.setTitleBarListener(this)
        binding.amsTitleBar.setTitleBarHeading("Cart")

        val implementationVersion = defaultData.theme?.app_monetization?.implementation_version

        // Banner ads load into the top and bottom containers only for a set implementation_version
        // other than "1". Null, empty and "1" skip this step.
        if (!implementationVersion.isNullOrEmpty() && implementationVersion != "1") {
            BannerAds(requireActivity())
                .load(defaultData, "cart", binding.llAdTop, binding.llAdBottom)
        }

        // Every discount and tax row starts hidden. The observers and the tax step below show them
        // only for nonzero amounts.
        binding.tvRewardsHeading.visibility = View.GONE
        binding.ivRewardsCancel.visibility = View.GONE
        binding.tvRewardsAmount.visibility = View.GONE
        binding.tvCouponDiscountAmount.visibility = View.GONE
        binding.ivCouponDiscount.visibility = View.GONE
        binding.tvCouponHeading.visibility = View.GONE
        binding.tvCartTaxHead.visibility = View.GONE
        binding.tvCartTaxAmount.visibility = View.GONE

        // A missing pr-settings URL makes !! throw NullPointerException before any further setup.
        viewModel.fetchPrSettings(defaultData.api_version_info?.api_ams_wc_get_pr_settings?.apiUrl!!)

        val isEnabledWebViewCart =
            defaultData.theme?.app_settings?.product_settings?.enable_web_view_interface_bool == 1
        // This needs settingsData and an "ams_wc_cart_url" entry; otherwise !! or the [0] index
        // throws. onViewCreated does not return after navigating, so the setup below still runs on
        // this view.
        if (isEnabledWebViewCart) {
            val url =
                settingsData!!.filter { it.id == "ams_wc_cart_url" }[0].value.toString()

            val webViewFragment = WebViewFragment()
            val bundle = Bundle()
            bundle.putString("url", url)
            webViewFragment.apply { arguments = bundle }
            // The web view takes the cart's place, so Back returns to the screen the cart was opened from.
            parentFragmentManager.popBackStack()
            navigateTo(webViewFragment)
        }

        arguments?.let { bundle ->
            try {
                // Opened from the bottom bar, the left button shows MENU or NONE depending on
                // HomeActivity. A different host makes the cast throw, and the exception is caught
                // and printed.
                if (bundle.containsKey("fromBottom") && bundle.getBoolean("fromBottom")) {
                    if ((requireActivity() as HomeActivity).showsMenuButton())
                        binding.amsTitleBar.setLeftButton(AMSTitleBar.b_2.MENU)
                    else
                        binding.amsTitleBar.setLeftButton(AMSTitleBar.b_2.NONE)
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        // Following the flag table, the sign-in button appears only for a logged-out user, with
        // login not disabled and the checkout login reminder on.
        if (!isEnableSignUpProceed) {
            binding.amsTitleBar.setRightButton(AMSTitleBar.c_2.SIGN_IN)
        }

        // The tax below is worked out from the subtotal text, so the cart lines are shown first.
        loadCartItems()

        // Settings are read again from storage, apart from settingsData. A null list skips the
        // coupon and tax setup.
        val settingsList = CartStorage.getInstance().loadSettings(requireContext())
        if (settingsList != null) {
            cartItems = CartStorage.getInstance().loadCart(requireContext())
            val dataCoupons = ArrayList<SettingsDataItem>()
            for (item in settingsList) {
                if (item.id == "woocommerce_enable_coupons")
                    dataCoupons.add(item)
            }
            // Without a "woocommerce_enable_coupons" entry, [0] throws IndexOutOfBoundsException.
            // Any value other than "yes" hides the coupon card.
            if (dataCoupons[0].value != "yes") {
                binding.cvApplyCoupon.visibility = View.GONE
            }

            val dataTaxes = ArrayList<SettingsDataItem>()
            for (item in settingsList) {
                if (item.id == "woocommerce_tax_display_cart")
                    dataTaxes.add(item)
            }

            // "incl" keeps the tax rows hidden. Any other value, or a missing entry (where [0]
            // throws), shows them.
            if (dataTaxes[0].value == "incl") {

                binding.tvCartTaxHead.visibility = View.GONE
                binding.tvCartTaxAmount.visibility = View.GONE

            } else {

                binding.tvCartTaxHead.visibility = View.VISIBLE
                binding.tvCartTaxAmount.visibility = View.VISIBLE

                // The tax is the sum of the items' ams_price_to_display times quantity minus the number
                // in the subtotal view. For example, 54.0 + 10.8 = 64.8 against a subtotal of 60 gives
                // +4.8. Each item must have value and ams_price_to_display, or !! throws; a
                // non-numeric display price makes toFloat throw.
                val taxTotal = cartItems.map { it.value?.ams_price_to_display?.toFloat()!! * it.quantity }.sum()

                // The subtotal was just written by loadCartItems. A label with no digits gives an
                // empty string, and toFloat throws NumberFormatException.
                val currentSubtotal = binding.tvSubtotalAmount.text
                    .toString()
                    .filter { it.isDigit() || it == '.' }
                    .toFloat()

                val taxAmount = taxTotal - currentSubtotal

                // If any of the three values is zero, the rows are hidden and this step sets no
                // tax text, so updateTotal adds only what the tax label already holds.
                if (taxAmount != 0.0f && taxTotal != 0.0f && currentSubtotal != 0.0f) {
                    val formattedAmount = String.format(Locale.ENGLISH, "%.2f", taxAmount)
                    binding.tvCartTaxAmount.text =
                        Html.fromHtml(
                            "+" + defaultData.currency_symbol + formattedAmount.toFloat(),
                            Html.FROM_HTML_MODE_COMPACT
                        )
                } else {
                    binding.tvCartTaxHead.visibility = View.GONE
                    binding.tvCartTaxAmount.visibility = View.GONE
                }
            }

        }

        // The second load rebuilds the list and runs updateTotal with the tax text now set.
        loadCartItems()

        // The same listener class is given 0 on the coupon card and 1 on the coupon cancel icon.
        binding.cvApplyCoupon.setOnClickListener(CouponClickListener(this, 0))

        binding.btnShopNow.a("SHOP NOW")
        // ActionClickListener is given 0 here and 1 on the rewards cancel icon.
        binding.btnShopNow.setOnClickListener(ActionClickListener(this, 0))
        binding.btnCheckout.a(binding.btnCheckout.resources.getString(R.string.checkout))
        // The listener receives the second flag, the first flag and the settings list loaded
        // above, which may be null.
        binding.btnCheckout.setOnClickListener(
            CheckoutClickListener(
                isEnabledGuestCheckout,
                this,
                isEnableLoginSigningCart,
                settingsList
            )
        )

        // A missing countries URL makes !! throw. The result is handled by the countriesResult
        // observer below.
        viewModel.fetchCountries(defaultData.api_version_info?.api_ams_wc_get_countries?.apiUrl!!)

        viewModel.countriesResult.observe(viewLifecycleOwner, {
            when (val result = it) {
                is Resource.Success -> {

                    // The full list is stored first and read back, so the filtering below works on
                    // the stored copy.
                    CartStorage.getInstance().saveCountries(requireContext(), result.data)
                    if (settingsData != null) {
                        // The cast assumes loadCountries returns an ArrayList; any other list type
                        // throws ClassCastException.
                        var countriesData =
                            CartStorage.getInstance().loadCountries(requireContext()) as ArrayList<CountryDataItem>
                        val settings = settingsData!!
                        var filteredCountries = ArrayList<CountryDataItem>()

                        // "all" keeps every country, "all_except" removes the listed ones and
                        // "specific" keeps only the listed ones. A missing setting keeps all
                        // countries. Any other value leaves filteredCountries as an empty list.
                        val allowedCountries =
                            settings.filter { item -> item.id == "woocommerce_allowed_countries" }
                        if (allowedCountries.isNotEmpty()) {
                            when (allowedCountries.first().value.toString()) {

                                "all" -> filteredCountries = countriesData
                                "all_except" -> {
                                    // The setting's value may be one string or a list. Each list
                                    // entry goes to RemoveCountryFilter; a single string goes to
                                    // RemoveAllCountriesFilter. If the setting is absent,
                                    // filteredCountries stays empty.
                                    var settingsCountries = ""
                                    var settingsCountriesList: ArrayList<String> = ArrayList()
                                    settings.filter { item -> item.id == "woocommerce_all_except_countries" }
                                        .takeIf { it.isNotEmpty() }?.let {
                                            when (it.first().value) {
                                                is String -> settingsCountries =
                                                    it.first().value.toString()

                                                is ArrayList<*> -> settingsCountriesList =
                                                    it.first().value as ArrayList<String>
                                            }
                                            if (settingsCountriesList.isNotEmpty())
                                                for (item in settingsCountriesList)
                                                    // removeAll edits countriesData in place; the
                                                    // full list is read again for the ship-to choices.
                                                    countriesData.removeAll(
                                                        RemoveCountryFilter(item)
                                                    )
                                            else
                                                countriesData.removeAll(
                                                    RemoveAllCountriesFilter(settingsCountries)
                                                )
                                            filteredCountries = countriesData
                                        }
                                }

                                "specific" -> {
                                    var settingsCountries = ""
                                    var settingsCountriesList = ArrayList<Any>()
                                    settings.filter { item -> item.id == "woocommerce_specific_allowed_countries" }
                                        .takeIf { it.isNotEmpty() }?.let {
                                            when (it.first().value) {
                                                is String -> settingsCountries =
                                                    it.first().value.toString()

                                                is ArrayList<*> -> settingsCountriesList =
                                                    it.first().value as ArrayList<Any>
                                            }
                                        }

                                    // A list keeps the countries whose code it contains; otherwise
                                    // only an exact code match with the string is kept. For
                                    // example, ["IN","US"] keeps those two entries. A value of
                                    // another type leaves the string empty and matches only an
                                    // empty code.
                                    filteredCountries = if (settingsCountriesList.isNotEmpty()) {
                                        val filterableCountries =
                                            settingsCountriesList as ArrayList<Any?>
                                        ArrayList(countriesData.filter {
                                            filterableCountries.contains(it.code)
                                        })
                                    } else {
                                        ArrayList(countriesData.filter {
                                            it.code == settingsCountries
                                        })
                                    }
                                }

                            }
                        } else {
                            filteredCountries = countriesData
                        }

                        // The allowed-country result is stored separately from the ship-to list
                        // computed next.
                        CartStorage.getInstance().saveFilteredCountries(
                            requireContext(),
                            filteredCountries
                        )

                        countriesData = CartStorage.getInstance().loadCountries(requireContext()) as ArrayList<CountryDataItem>
                        // The ship-to list defaults to the allowed countries. An empty setting
                        // value, or one other than all, disabled or specific, keeps that default.
                        var finalCountries: List<CountryDataItem> = filteredCountries

                        val shipToSetting =
                            settings.filter { item -> item.id == "woocommerce_ship_to_countries" }
                        if (shipToSetting.isNotEmpty()) {
                            val finalShipToSetting = shipToSetting.first().value
                            if (finalShipToSetting != "") {

                                when (shipToSetting.first().value) {
                                    "all" -> finalCountries = countriesData
                                    "disabled" -> {
                                        // "disabled" stores an empty ship-to list and raises the
                                        // flag saved below.
                                        shipToDisabled = true
                                        finalCountries = ArrayList()
                                    }

                                    "specific" -> {
                                        val settingsCountryList =
                                            settings.filter { item -> item.id == "woocommerce_specific_ship_to_countries" }
                                        var settingsCountry = ""
                                        var settingsCountryArrayList = ArrayList<Any?>()
                                        if (settingsCountryList.isNotEmpty()) {
                                            when (val shipToCountries = settingsCountryList.first().value) {
                                                is String -> settingsCountry = shipToCountries

                                                is ArrayList<*> -> settingsCountryArrayList =
                                                    ArrayList<Any?>(shipToCountries)
                                            }
                                        }

                                        // Unlike the allowed filter, this selection starts from
                                        // the full country list. A ["US"] setting keeps only the
                                        // entry with code "US".
                                        finalCountries =
                                            if (settingsCountryArrayList.isNotEmpty()) {
                                                countriesData.filter {
                                                    settingsCountryArrayList.contains(it.code)
                                                }
                                            } else
                                                countriesData.filter {
                                                    it.code == settingsCountry
                                                }
                                    }
                                }

                            }

                        }

                        // The flag and the ship-to list are saved even when no ship-to setting
                        // exists.
                        CartStorage.getInstance().shipToDisabled = shipToDisabled
                        CartStorage.getInstance().saveShipToCountries(
                            requireContext(),
                            finalCountries
                        )

                    }

                }

                // A failed request stores nothing.
                else -> {}

            }
        })

        cartViewModel.couponDiscount.observe(viewLifecycleOwner, {
            val discountAmount = it
            // A positive amount shows the three coupon views with a label such as "-$5.5" and
            // recomputes the total. Zero or less only hides the views: the text stays and
            // updateTotal is not called.
            if (discountAmount > 0.0f) {
                binding.tvCouponDiscountAmount.visibility = View.VISIBLE
                binding.ivCouponDiscount.visibility = View.VISIBLE
                binding.tvCouponHeading.visibility = View.VISIBLE

                binding.tvCouponDiscountAmount.text =
                    Html.fromHtml(
                        "-" + defaultData.currency_symbol + discountAmount,
                        Html.FROM_HTML_MODE_COMPACT
                    )

                updateTotal()

            } else {
                binding.tvCouponDiscountAmount.visibility = View.GONE
                binding.ivCouponDiscount.visibility = View.GONE
                binding.tvCouponHeading.visibility = View.GONE
            }
        })

        cartViewModel.rewardsDiscount.observe(viewLifecycleOwner, {
            // The amount is cut to whole units, so 7.9 becomes 7 and is shown as "-$7". A value
            // below 1 hides the rewards rows.
            val discountAmount = it.toFloat().toInt()
            if (discountAmount > 0) {
                binding.tvRewardsAmount.visibility = View.VISIBLE
                binding.ivRewardsCancel.visibility = View.VISIBLE
                binding.tvRewardsHeading.visibility = View.VISIBLE

                binding.tvRewardsAmount.text =
                    Html.fromHtml(
                        "-" + defaultData.currency_symbol + discountAmount,
                        Html.FROM_HTML_MODE_COMPACT
                    )

                updateTotal()
            } else {
                binding.tvRewardsAmount.visibility = View.GONE
                binding.ivRewardsCancel.visibility = View.GONE
                binding.tvRewardsHeading.visibility = View.GONE
            }
        })

        cartViewModel.cartUpdated.observe(viewLifecycleOwner, {
            val cartStatus = it
            // Only true reloads the cart. False emissions are ignored.
            if (cartStatus) {
                loadCartItems()
            }
        })

        try {
            // Every emission, true or false, sets the right title-bar button to NONE.
            loginViewModel.loginStatus.observe(viewLifecycleOwner, {
                val isLoginEnabled = it
                binding.amsTitleBar.setRightButton(AMSTitleBar.c_2.NONE)
            })
        } catch (e: Exception) {
            e.printStackTrace()
        }

        binding.ivCouponDiscount.setOnClickListener(CouponClickListener(this, 1))
        binding.ivRewardsCancel.setOnClickListener(ActionClickListener(this, 1))

        // This reuses cartItems as last set by loadCartItems. A zero sum keeps the current
        // subtotal label.
        val grandTotal =
            cartItems.map { AppUtils.parsePrice(requireContext(), it.price) * it.quantity.toFloat() }.sum()
        if (grandTotal > 0.0f) {
            binding.tvSubtotalAmount.text =
                Html.fromHtml(defaultData.currency_symbol + grandTotal, Html.FROM_HTML_MODE_COMPACT)
        }
        updateTotal()

        if (cartItems.isEmpty()) {
            binding.nestedScrollView.visibility = View.GONE
            binding.rlEmptyCart.visibility = View.VISIBLE
        }

        // The rewards card is shown only when this plugin file is listed among the active plugins.
        val hasRewardsPlugin = defaultData.active_plugins.any {
            it.plugin == "woocommerce-points-and-rewards/woocommerce-points-and-rewards.php"
        }

        if (hasRewardsPlugin) {
            binding.cvRedeemRewards.visibility = View.VISIBLE
        } else {
            binding.cvRedeemRewards.visibility = View.GONE
        }

        binding.cvRedeemRewards.setOnClickListener(ClickDispatcher(2, this))

        // Success recomputes the points for every cart line. Any other result hides the points
        // text and logs an error.
        viewModel.rewardsResult.observe(viewLifecycleOwner, {
            when (val result = it) {
                is Resource.Success -> {
                    rewardPoints = 0
                    for (i in 0 until cartItems.size) {
                        // originalProduct is asserted with !!, so a line without it throws
                        // NullPointerException.
                        val rewardSettings = cartItems[i].originalProduct!!
                        val rewardsData = result.data
                        val salePrice = rewardSettings.sale_price
                        val regularPrice = rewardSettings.regular_price
                        val price = rewardSettings.price

                        // An on-sale line uses the sale price, or 0.0 when it is "0.0". An empty
                        // sale price falls back to the regular price, then to price. A line not on
                        // sale uses price, or 0.0 when it is empty or "0.0". Any text that does
                        // not parse counts as 0.0.
                        val amount = when {
                            rewardSettings.on_sale -> when {
                                !salePrice.isNullOrEmpty() ->
                                    if (salePrice != "0.0") {
                                        try {
                                            salePrice.toDouble()
                                        } catch (e: Exception) {
                                            e.printStackTrace()
                                            0.0
                                        }
                                    } else 0.0
                                !regularPrice.isNullOrEmpty() ->
                                    try {
                                        regularPrice.toDouble()
                                    } catch (e: Exception) {
                                        e.printStackTrace()
                                        0.0
                                    }
                                !price.isNullOrEmpty() ->
                                    try {
                                        price.toDouble()
                                    } catch (e: Exception) {
                                        e.printStackTrace()
                                        0.0
                                    }
                                else -> {
                                    print("Logic is wrong")
                                    0.0
                                }
                            }
                            !price.isNullOrEmpty() && price != "0.0" ->
                                try {
                                    price.toDouble()
                                } catch (e: Exception) {
                                    e.printStackTrace()
                                    0.0
                                }
                            else -> 0.0
                        }

                        val roundingMode = rewardsData.wc_points_rewards_earn_points_rounding
                        // The ratio must contain a colon, or [1] throws IndexOutOfBoundsException.
                        // For example, with amount 25.0 and parsed values 2 and 1, the formula
                        // gives 25 / (1 / 2) = 50 before rounding. Equal parts round the amount
                        // unchanged.
                        val earnPointRatio =
                            rewardsData.wc_points_rewards_earn_points_ratio.split(":")
                        val numerator = ApiUtils.parseFormatted(earnPointRatio[0], "%.2f")
                        val denominator = ApiUtils.parseFormatted(earnPointRatio[1], "%.2f")

                        val customPoints =
                            if (numerator == denominator)
                                ApiUtils.roundPoints(amount, roundingMode)
                            else
                                ApiUtils.roundPoints(amount / (denominator / numerator), roundingMode)

                        val metaDate =
                            cartItems[i].originalProduct!!.meta_data
                        var points = customPoints
                        if (!metaDate.isNullOrEmpty()) {
                            // A "_wc_points_earned" meta entry overrides the computed points. An
                            // Int is used as is, a String goes through toInt (which throws on
                            // non-integer text), and other types keep the computed value.
                            val filter =
                                metaDate.filter { it.key == "_wc_points_earned" }
                            if (filter.isNotEmpty()) {
                                val value = filter.first().value
                                points = when (value) {
                                    is Int -> {
                                        value
                                    }

                                    is String -> {
                                        value.toInt()
                                    }

                                    else -> {
                                        customPoints
                                    }
                                }
                            }
                        }

                        // An empty single-product message gives this line zero points.
                        if (rewardsData.wc_points_rewards_single_product_message.isEmpty())
                            points = 0

                        // Each Success emission counts every line's points, times its quantity, anew.
                        rewardPoints += points * cartItems[i].quantity
                        // The label is rewritten after every line, so its final text carries the
                        // whole cart's total. An empty cart leaves the text unchanged.
                        binding.tvRewardPoints.text = Html.fromHtml(
                            "<font color = '#a1a1a1'>Complete your order and earn</font> <font color = '#333333'>$rewardPoints Points</font> <font color = '#a1a1a1'> for a discount on a future purchase.</font>",
                            Html.FROM_HTML_MODE_COMPACT
                        )

                    }
                }

                else -> {
                    binding.tvRewardPoints.visibility = View.GONE
                    AppLogger.logError(CartFragment::class.java.name, "Error in rewards API")
                }

            }
        })


        if (implementationVersion.isNullOrEmpty() || implementationVersion == "1") {

            val toggle = defaultData.theme?.app_monetization?.android?.cart_page_toggle
            if (toggle != null && toggle.toInt() == 1) {

                val adProvider = defaultData.theme?.app_monetization?.android?.cart_page_ads
                if (!adProvider.isNullOrEmpty()) {
                    // The cart page ad settings are only read, no ad is shown from here
                    adProvider.first().let {
                        it.ad_unit_id
                        it.ad_position
                    }
                }

            }
        }

        if (settingsList != null) {
            for (i in 0 until settingsList.size) {
                if (settingsList[i].id == "woocommerce_enable_reviews") {
                    val enableReviews = settingsList[i].value == "yes"
                }

                if (settingsList[i].id == "woocommerce_stock_format") {
                    val stockStatus = settingsList[i].value.toString()
                }
            }
        }

        checkoutViewModel.paymentSuccess.observe(viewLifecycleOwner, {
            val paymentSuccess = it

            if (paymentSuccess) {
                CartFragment::class.java
            }

        })

        // Recent products are loaded again from storage and shown in a horizontal list whose taps
        // go to RecentProductListener.
        val recentProducts = CartStorage.getInstance().loadRecentProducts(requireContext())

        val recentProductsAdapter = RecentProductsAdapter(
            requireContext(),
            recentProducts,
            RecentProductListener(this)
        )
        binding.rvRecentProducts.layoutManager =
            LinearLayoutManager(requireContext(), LinearLayoutManager.HORIZONTAL, false)
        binding.rvRecentProducts.adapter = recentProductsAdapter

        checkoutViewModel.refreshCart.observe(viewLifecycleOwner, {
            val refreshCart = it
            if (refreshCart) {
                // This local list shadows the field. An empty stored cart leaves refreshCart true,
                // so the next emission or view is handled again.
                val cartItems = CartStorage.getInstance().loadCart(requireContext())
                if (cartItems.size > 0) {
                    // Only visible cancel icons are clicked, so only discounts currently applied
                    // are removed.
                    if (binding.ivRewardsCancel.visibility == View.VISIBLE)
                        binding.ivRewardsCancel.performClick()
                    if (binding.ivCouponDiscount.visibility == View.VISIBLE)
                        binding.ivCouponDiscount.performClick()
                    // Handled once: discounts applied after it stay when the view is made again.
                    checkoutViewModel.refreshCart.value = false
                }
            }
        })

    }

    /**
     * requireActivity throws IllegalStateException if the fragment is not attached.
     */
    override fun provideApplication(): Application {
        return requireActivity().application
    }
}
