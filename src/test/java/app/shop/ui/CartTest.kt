/*
 * Drives the cart screen through the running activity the way a user would, by clicking views and
 * reading their text. Each test seeds the cart with fillCart pairs of product id and quantity,
 * then opens the cart with cart(), which waits until both the rewards and the countries results
 * have arrived. Several tests replace defaultData or settings before opening the cart, so the
 * screen picks them up when it opens. prefs(), savedCart and storage let assertions check what the
 * screen persisted. Most amounts trace back to two tees at $20 and one tote at $15.
 */
package app.shop.ui

import android.app.AlertDialog.BUTTON_NEGATIVE
import android.app.AlertDialog.BUTTON_POSITIVE
import android.view.View
import android.view.View.GONE
import android.view.View.VISIBLE
import androidx.recyclerview.widget.RecyclerView
import app.demolinkdimos.android.R
import app.demolinkdimos.android.network.models.countries.CountryDataItem
import app.demolinkdimos.android.network.models.defaultData.Ad
import app.demolinkdimos.android.network.models.defaultData.AndroidMonetization
import app.demolinkdimos.android.network.models.defaultData.AppMonetization
import app.demolinkdimos.android.network.models.defaultData.GeneralSettings
import app.demolinkdimos.android.network.models.defaultData.ProductSettings
import app.demolinkdimos.android.network.models.settings.SettingsDataItem
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import q5.CartStorage
import z5.CheckoutViewModel
import z5.LoginViewModel

/** The cart screen and redeeming points, reached as a user reaches them. */
class CartTest : AppTestBase() {
    /**
     * Assertions run only after both the rewards and the countries loads have produced a value,
     * because the amounts, the discount rows and the earned-points text are read right after this
     * returns.
     */
    private fun cart(): CartFragment {
        click(home.binding.ivCart)
        return shown<CartFragment>().also { c -> waitFor { c.viewModel.rewardsResult.value != null && c.viewModel.countriesResult.value != null } }
    }

    /** The title bar's left button, heading, badge and right button. */
    private fun bar(c: CartFragment, i: Int) = c.binding.amsTitleBar.getChildAt(i)

    /**
     * Index i is counted among the child views of layout(rv), not among adapter positions.
     */
    private fun row(rv: RecyclerView, i: Int): View = layout(rv).getChildAt(i)

    /** Lines, subtotal, tax (display prices times quantity), total, rows and earned points. */
    @Test
    fun homeCartIconShowsLinesTotalsAndPoints() {
        // Tee (id 11) twice at $20 and tote (id 13) once at $15 give 40 + 15 = $55 subtotal, 10%
        // tax $5.5, and a $60.5 total.
        fillCart(11 to 2, 13 to 1)
        with(cart().binding) {
            // Opened from the home cart icon, the bar starts with a back arrow;
            // bottomCartButtonShowsMenu shows the menu icon in that slot instead.
            assertEquals(listOf("←", "Cart"), listOf(0, 1).map { text(amsTitleBar.getChildAt(it)) })
            assertEquals(2, rvCartProducts.adapter!!.itemCount)
            assertEquals("$55.0", text(tvSubtotalAmount))
            assertEquals("+$5.5", text(tvCartTaxAmount))
            assertEquals("$60.5", text(tvTotalAmount))
            // The coupon and rewards summary headings stay hidden until something is applied,
            // while the cards for applying a coupon or redeeming points are offered.
            assertEquals(listOf(GONE, GONE, VISIBLE, VISIBLE),
                listOf(tvCouponHeading, tvRewardsHeading, cvApplyCoupon, cvRedeemRewards).map { it.visibility })
            // The tee earns its _wc_points_earned 30 twice; the tote 15 at "1:2" is 7.5, rounded to 8.
            assertTrue(text(tvRewardPoints), text(tvRewardPoints).contains("earn 68 Points"))
        }
    }

    /** The checkout flags for each branch of the settings, disable_login_signup_module and the login state. */
    @Test
    fun checkoutFlags() {
        // seed keeps the starting data so that each case is built from it rather than from the
        // previous case. getCheckoutFlags is called on the open fragment after each change, so it
        // sees the defaultData just set.
        val c = cart()
        val seed = defaultData
        // The three strings are the reminder, guest-checkout and signup-from-checkout settings in
        // that order; disable goes into general_settings as the module switch.
        fun flags(reminder: String, guest: String, signup: String, disable: Int = 0): List<Boolean> {
            val general = seed.theme!!.app_settings!!.copy(general_settings = GeneralSettings(disable))
            defaultData = seed.copy(theme = seed.theme!!.copy(app_settings = general), account_settings = listOf(
                SettingsDataItem("woocommerce_enable_checkout_login_reminder", reminder),
                SettingsDataItem("woocommerce_enable_guest_checkout", guest),
                SettingsDataItem("woocommerce_enable_signup_and_login_from_checkout", signup)))
            return c.getCheckoutFlags().toList()
        }
        val (f, t) = false to true
        assertEquals(listOf(f, f, f), flags("yes", "yes", "yes"))
        assertEquals(listOf(f, f, t), flags("no", "yes", "no"))
        assertEquals(listOf(f, f, f), flags("yes", "no", "no"))
        // Reminder on, guest checkout off and signup allowed is the only case here that raises the
        // first flag.
        assertEquals(listOf(t, f, f), flags("yes", "no", "yes"))
        assertEquals(listOf(f, f, t), flags("no", "no", "no"))
        // Reminder off, guest checkout off and signup allowed raises the second and third flags.
        assertEquals(listOf(f, t, t), flags("no", "no", "yes"))
        // The first-flag settings with the module disabled leave only the third flag.
        assertEquals(listOf(f, f, t), flags("yes", "no", "yes", disable = 1))
        // Once signed in, the same first-flag settings also leave only the third flag.
        login()
        assertEquals(listOf(f, f, t), flags("yes", "no", "yes"))
    }

    /** Shop now leaves an empty cart; checkout sends a guest to the account screen when the flags ask, else to the fields. */
    @Test
    fun shopNowAndCheckoutButtons() {
        // The cart has no lines here, and Shop now must land on the category list.
        click(cart().binding.btnShopNow)
        shown<CategoryListFragment>()
        fillCart(13 to 1)
        // Reminder on and guest checkout off, so a guest's checkout goes to the account screen.
        defaultData = defaultData.copy(account_settings = listOf(SettingsDataItem("woocommerce_enable_checkout_login_reminder", "yes"),
            SettingsDataItem("woocommerce_enable_guest_checkout", "no")))
        click(cart().binding.btnCheckout)
        shown<AccountFragment>()
        login()
        // After signing in, Back returns to the cart, and its checkout now goes straight to the
        // field editor.
        activity.onBackPressed()
        click(shown<CartFragment>().binding.btnCheckout)
        shown<CheckoutFieldEditorFragment>()
    }

    /** Removal asks first; No keeps the line, Yes drops it, recomputes the subtotal and shows the badges. */
    @Test
    fun removeLineAsksThenUpdatesSubtotalAndBadge() {
        fillCart(11 to 2, 13 to 1)
        val c = cart()
        // No is tried first and must leave both lines; Yes on the second pass removes the tee in
        // row 0.
        for (button in listOf(BUTTON_NEGATIVE, BUTTON_POSITIVE)) {
            click(row(c.binding.rvCartProducts, 0).findViewById<View>(R.id.tv_remove)!!)
            click(alert().getButton(button))
            if (button == BUTTON_NEGATIVE) assertEquals(2, savedCart.size)
        }
        // Only the tote (id 13) is left, so the subtotal becomes its $15.
        assertEquals(listOf(13), savedCart.map { it.value!!.id })
        assertEquals(1, c.binding.rvCartProducts.adapter!!.itemCount)
        assertEquals("$15.0", text(c.binding.tvSubtotalAmount))
        // Title bar child 2 is the badge, and the bottom cart button repeats the same count.
        assertEquals("1", text(bar(c, 2)))
        assertEquals("Cart (1)", text(activity.findViewById<View>(R.id.btn_cart)!!))
    }

    /** An unknown coupon toasts; SAVE10 shows its row and total; a quantity change drops it with a toast. */
    @Test
    fun couponThenQuantityChangeDropsIt() {
        fillCart(11 to 2, 13 to 1)
        val c = cart()
        coupon(c, "NOPE")
        // An unknown code is reported only by a toast.
        waitFor { toast() == "This coupon is not valid" }
        coupon(c, "SAVE10")
        with(c.binding) {
            waitFor { tvCouponHeading.visibility == VISIBLE }
            // SAVE10 takes 10% of the $55 subtotal, so -$5.5, and $60.5 - $5.5 = $55.0.
            assertEquals("-$5.5", text(tvCouponDiscountAmount))
            assertEquals("$55.0", text(tvTotalAmount))
            // One more tee makes 3 × $20 + $15 = $75 and removes the applied coupon.
            click(row(rvCartProducts, 0).findViewById<View>(R.id.tv_plus)!!)
            assertEquals("The applied coupon has been removed", toast())
            assertEquals(GONE, ivCouponDiscount.visibility)
            assertEquals("$75.0", text(tvSubtotalAmount))
        }
        assertEquals(3, savedCart[0].quantity)
    }

    /** The refresh-cart signal clicks the visible coupon cancel icon: the row goes, the total returns. */
    @Test
    fun refreshCartDropsVisibleCoupon() {
        fillCart(11 to 2, 13 to 1)
        val c = cart()
        // FLAT5 subtracts a fixed $5, so $60.5 becomes $55.5.
        coupon(c, "FLAT5")
        waitFor { c.binding.tvCouponHeading.visibility == VISIBLE }
        assertEquals("$55.5", text(c.binding.tvTotalAmount))
        // refreshCart on the CheckoutViewModel from viewModel() is the signal the cart observes;
        // idle() lets the observer run before the row is checked.
        viewModel<CheckoutViewModel>().refreshCart.value = true
        idle()
        assertEquals(GONE, c.binding.tvCouponHeading.visibility)
        assertEquals("$60.5", text(c.binding.tvTotalAmount))
    }

    /** Redeem opens only signed in; each entry check; points and FLAT5 clamp the total at 0; a quantity change drops both. */
    @Test
    fun redeemPointsChecksEntryAndClampsTotal() {
        fillCart(13 to 1)
        val c = cart()
        // As a guest the redeem card does nothing visible: the same cart fragment stays on screen.
        click(c.binding.cvRedeemRewards)
        assertSame(c, screen())
        login()
        coupon(c, "FLAT5")
        waitFor { c.binding.tvCouponHeading.visibility == VISIBLE }
        click(c.binding.cvRedeemRewards)
        val r = shown<RewardsRedeemFragment>()
        waitFor { r.rewardsData != null }
        // Each call types into the points field, presses Redeem and returns the error line's text.
        fun redeem(points: String): String {
            r.binding.etPoints.setText(points)
            click(r.binding.btnRedeem)
            return text(r.binding.tvError)
        }
        // The checks come in this order: non-digits, empty, above the 2000 maximum, zero (treated
        // as empty), then below the redeem minimum, which 50 fails.
        assertEquals("Please enter digits", redeem("12a"))
        assertEquals("Please enter your reward points", redeem(""))
        assertEquals("You can't enter more than 2000", redeem("5000"))
        assertEquals("Please enter your reward points", redeem("0"))
        assertEquals("You haven't met the minimum points to redeem", redeem("50"))
        // 1200 passes, and the points field is locked afterwards.
        redeem("1200")
        assertFalse(r.binding.etPoints.isEnabled)
        with(shown<CartFragment>().binding) {
            waitFor { tvRewardsHeading.visibility == VISIBLE }
            // 1200 points take $12 off. With FLAT5, the $15 tote plus $1.5 tax gives 16.5 - 5 - 12
            // = -0.5, which is shown as $0 rather than a negative total.
            assertEquals("-$12", text(tvRewardsAmount))
            assertEquals("-$5.0", text(tvCouponDiscountAmount))
            assertEquals("$0", text(tvTotalAmount))
            // The tote alone earns 7.5 points, rounded to 8.
            assertTrue(text(tvRewardPoints), text(tvRewardPoints).contains("earn 8 Points"))
            // A quantity change removes both discounts and reports them in one combined toast.
            click(row(rvCartProducts, 0).findViewById<View>(R.id.tv_plus)!!)
            assertEquals("The applied coupon and rewards have been removed", toast())
            assertEquals(listOf(GONE, GONE), listOf(tvCouponHeading, tvRewardsHeading).map { it.visibility })
        }
    }

    /** A guest sees Sign in, which opens login; once signed in the cart returns without it. */
    @Test
    fun signInOpensLoginThenHidesIt() {
        val c = cart()
        // Bar child 3 is the sign-in button, shown only to a guest.
        assertEquals(VISIBLE, bar(c, 3).visibility)
        click(bar(c, 3))
        assertEquals(false, viewModel<LoginViewModel>().loginRequested.value)
        with(shown<LoginFragment>().binding) {
            enter(etUsername to "jane@example.com", etPassword to "secret123")
            click(btnLogin)
        }
        // shown() is the cart again after login, now without the sign-in button.
        assertEquals(GONE, bar(shown(), 3).visibility)
        assertTrue(prefs().getBoolean("isLoggedIn", false))
    }

    /** With the web-view interface on, the cart opens the store's cart page; Back returns to home. */
    @Test
    fun webViewCartOpensCartUrl() {
        val d = defaultData
        // ProductSettings(1) in app_settings switches the cart to the web view, whose url argument
        // is the store's /cart page.
        val app = d.theme!!.app_settings!!.copy(product_settings = ProductSettings(1))
        defaultData = d.copy(theme = d.theme!!.copy(app_settings = app))
        click(home.binding.ivCart)
        assertEquals("${server.url}/cart", shown<WebViewFragment>().requireArguments().getString("url"))
        activity.onBackPressed()
        shown<CategoryListFragment>()
    }

    /** The bottom cart button opens the cart with the menu button, which opens the side menu. */
    @Test
    fun bottomCartButtonShowsMenu() {
        // Opened from the bottom cart button, the bar's first child is the menu icon rather than a
        // back arrow.
        click(activity.findViewById<View>(R.id.btn_cart)!!)
        val c = shown<CartFragment>()
        assertEquals("☰", text(bar(c, 0)))
        click(bar(c, 0))
        assertEquals(VISIBLE, activity.findViewById<View>(R.id.side_menu)!!.visibility)
    }

    /** Coupons off, tax "incl" and no points plugin hide their rows; the cart-page ad settings are only read. */
    @Test
    fun settingsHideCouponTaxAndRewards() {
        fillCart(11 to 2, 13 to 1)
        // Coupons off hides the coupon card and tax display "incl" hides the tax row; the total is
        // then the $55.0 subtotal with no tax added.
        settings("woocommerce_enable_coupons" to "no", "woocommerce_tax_display_cart" to "incl")
        val d = defaultData
        // Keeping only the first active plugin drops the points plugin. The monetization block
        // with a top ad unit is set, but nothing about it is asserted.
        defaultData = d.copy(active_plugins = d.active_plugins.take(1), theme = d.theme!!.copy(
            app_monetization = AppMonetization("1", AndroidMonetization("1", listOf(Ad("unit", "top"))))))
        with(cart().binding) {
            assertEquals(listOf(GONE, GONE, GONE), listOf(cvApplyCoupon, tvCartTaxAmount, cvRedeemRewards).map { it.visibility })
            assertEquals("$55.0", text(tvTotalAmount))
        }
    }

    /** The stored country lists for the allowed-countries and ship-to settings. */
    @Test
    fun countryFilters() {
        fun codes(l: List<CountryDataItem>) = l.joinToString(",") { it.code }
        fun check(allowed: String, shipTo: String, vararg s: Pair<String, Any>) {
            settings(*s)
            // Removing the stored ship-to list first lets waitFor detect that this fresh
            // CartFragment has written it again.
            prefs().edit().remove("ship_to_countries").commit()
            open(CartFragment())
            waitFor { prefs().contains("ship_to_countries") }
            // The full country list is US, IN and GB in every case; only the filtered lists
            // change.
            assertEquals("US,IN,GB", codes(storage.loadCountries(activity)))
            assertEquals(allowed, codes(CartStorage.countries(activity)))
            assertEquals(shipTo, codes(storage.loadShipToCountries(activity)))
        }
        val (allowed, shipTo) = "woocommerce_allowed_countries" to "woocommerce_ship_to_countries"
        // With no settings given, the allowed list is all three countries and ship-to is US and
        // GB.
        check("US,IN,GB", "US,GB")
        check("US,IN,GB", "US,IN,GB", allowed to "all", shipTo to "")
        check("US,GB", "US,IN,GB", allowed to "all_except", "woocommerce_all_except_countries" to "IN", shipTo to "all")
        // The except setting may be a list as well as a single code: excluding IN and GB leaves
        // only US.
        check("US", "IN", allowed to "all_except", "woocommerce_all_except_countries" to arrayListOf("IN", "GB"),
            shipTo to "specific", "woocommerce_specific_ship_to_countries" to "IN")
        assertFalse(storage.shipToDisabled)
        // Ship-to "disabled" stores an empty list and sets shipToDisabled.
        check("GB", "", allowed to "specific", "woocommerce_specific_allowed_countries" to "GB", shipTo to "disabled")
        assertTrue(storage.shipToDisabled)
    }

    /** An empty cart lists the recently viewed product; it opens the product, and adding it fills the cart. */
    @Test
    fun recentProductOpensProductAndCartReloads() {
        // Home lists four products; opening the fourth records it as recently viewed, and the
        // empty cart then lists it.
        waitFor { home.binding.llProducts.childCount == 4 }
        click(home.binding.llProducts.getChildAt(3))
        shown<ProductVariantFragment>()
        activity.onBackPressed()
        val c = cart()
        // With nothing in the cart, the scroll view holding the lines is hidden and the empty
        // state and recent list are shown.
        assertEquals(listOf(GONE, VISIBLE, VISIBLE),
            listOf(c.binding.nestedScrollView, c.binding.rlEmptyCart, c.binding.tvRecentProducts).map { it.visibility })
        click(row(c.binding.rvRecentProducts, 0))
        val p = shown<ProductVariantFragment>()
        assertEquals("Canvas Tote", text(p.binding.tvName))
        // Adding the tote from its product page and going Back must reload the cart with that one
        // line.
        click(p.binding.btnAddToCart)
        activity.onBackPressed()
        with(shown<CartFragment>().binding) {
            assertEquals(VISIBLE, nestedScrollView.visibility)
            assertEquals(1, rvCartProducts.adapter!!.itemCount)
            assertEquals("$15.0", text(tvSubtotalAmount))
        }
    }
}
