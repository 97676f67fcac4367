/*
 * Walks checkout from the cart through the field editor, confirmation, shipping method, payment
 * and result, and through the address forms. It checks both the screens and what reaches storage
 * and the store behind server. checkout() fills the cart and waits through fields() for billing
 * inputs; input, type and pick find editor inputs by hint or label text; and fill() types a whole
 * Texas address. freeCart() and toShippingMethods() bring the flow to a fixed point for tests that
 * start later in it. Results are read back through CartStorage, profile() and order(), and
 * server.db is edited beforehand to change what the store returns.
 */
package app.shop.ui

import a6.AppData
import android.app.AlertDialog
import android.view.View
import android.widget.AutoCompleteTextView
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.RadioButton
import android.widget.TextView
import androidx.appcompat.widget.SearchView
import androidx.core.view.children
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import app.demolinkdimos.android.R
import app.demolinkdimos.android.network.models.defaultData.AppSettings
import app.demolinkdimos.android.network.models.defaultData.CheckoutSettings
import app.demolinkdimos.android.network.models.defaultData.Theme
import app.demolinkdimos.android.network.models.settings.SettingsDataItem
import com.google.android.material.textfield.TextInputLayout
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import q5.CartStorage

/** Checkout, addresses and orders against the stand-in store. */
class CheckoutTest : AppTestBase() {
    /** The cart from the bottom cart button, once it has stored the countries. */
    private fun cart() = click(activity.findViewById<View>(R.id.btn_cart)!!).let { shown<CartFragment>() }
        .also { waitFor { CartStorage.countries(activity).isNotEmpty() } }

    /** Presses the cart's checkout button. */
    private inline fun <reified F : Fragment> checkoutTo(): F = click(cart().binding.btnCheckout).let { shown() }

    /**
     * The billing container fills in only after the store's checkout fields arrive, so every
     * editor test waits for its first child.
     */
    private fun fields(f: CheckoutFieldEditorFragment) = f.also { waitFor { f.binding.llContainerBilling.childCount > 0 } }

    /** Fills the cart (2 Classic Tee, 1 Canvas Tote: $55 and $5.5 tax) and presses the cart's checkout button. */
    private fun checkout(): CheckoutFieldEditorFragment {
        // 2 × $20 + $15 gives a $55 subtotal with $5.5 tax, $60.5 in all.
        fillCart(11 to 2, 13 to 1)
        return fields(checkoutTo())
    }

    /**
     * Matches a TextInputLayout by its hint or a plain TextView by its text inside the chosen
     * container; first() throws if no input carries that label.
     */
    private fun CheckoutFieldEditorFragment.input(label: String, shipping: Boolean = false): View =
        (if (shipping) binding.llContainerShipping else binding.llContainerBilling).children
            .first { (it as? TextInputLayout)?.hint == label || (it as? TextView)?.text == label }

    private fun CheckoutFieldEditorFragment.type(label: String, text: String, shipping: Boolean = false) =
        (input(label, shipping) as TextInputLayout).editText!!.setText(text)

    private fun CheckoutFieldEditorFragment.pick(label: String, item: String, shipping: Boolean = false) {
        // The dropdown is shown and idled before a selection is set, and performCompletion then
        // writes the chosen item as a tap would; first() throws if the adapter lacks the item.
        val box = (input(label, shipping) as TextInputLayout).editText as AutoCompleteTextView
        box.showDropDown()
        idle()
        box.listSelection = (0 until box.adapter.count).first { box.adapter.getItem(it) == item }
        box.performCompletion()
        idle()
    }

    /** Types a Texas address (shipping: no phone, email) and picks the country unless told not to. */
    private fun CheckoutFieldEditorFragment.fill(email: String = "guest@example.com", shipping: Boolean = false, country: Boolean = true) {
        // The first six labels are address fields, so take(6) leaves out Phone and Email address
        // for the shipping container.
        listOf("First name" to "Guest", "Last name" to "Buyer", "Street address" to "1 Main St", "Town / City" to "Austin",
            "State" to "texas", "Postcode" to "73301", "Phone" to "5125550100", "Email address" to email)
            .take(if (shipping) 6 else 8).forEach { (label, text) -> type(label, text, shipping) }
        if (country) pick("Country", "United States", shipping)
    }

    /**
     * Reads the userInput the editor recorded on the billing field model with that field_name.
     */
    private fun CheckoutFieldEditorFragment.value(name: String) = checkoutFields.checkout_billing_fields!!.first { it.field_name == name }.userInput

    /**
     * Robolectric's drawable shadow gives the resource id the image was created from, which tells
     * the tick icon from the unchecked one.
     */
    private fun icon(view: ImageView) = shadowOf(view.drawable).createdFromResId

    /**
     * Guest path: a filled editor, Continue to the confirmation, then Place order reaches the
     * shipping methods.
     */
    private fun toShippingMethods(): ShippingMethodFragment {
        val f = checkout()
        f.fill()
        click(f.binding.btnContinue)
        click(shown<CheckoutConfirmFragment>().binding.btnPlaceOrder)
        return shown()
    }

    private fun ShippingMethodFragment.choose(index: Int) = click(layout(binding.rvShippingMethods).getChildAt(index))

    /** Taps and opens the next screen at once, before the store answers. */
    private fun tapNow(button: View): Fragment? {
        // executePendingTransactions applies the queued fragment change without the idle() the
        // other helpers use, so the screen is read before the store's reply is handled.
        button.performClick()
        activity.supportFragmentManager.executePendingTransactions()
        return screen()
    }

    /** Signed in, the tote ($15, $1.5 tax) less FLAT5 and 1200 points ($12): the cart shows $0. */
    private fun freeCart() {
        // The tote's $15 + $1.5 tax = $16.5, less $5 and $12, is clamped to $0.
        login()
        fillCart(13 to 1)
        discount(cart(), "FLAT5", "1200")
    }

    /** Required toast, number/phone/email rules in field order (an empty optional one passes), shipping only while shown; names saved as codes. */
    @Test
    fun checkoutFieldsCheckedThenSavedAndConfirmed() {
        val f = checkout()
        fun toastOn(expected: String, vararg inputs: Pair<String, String>) {
            inputs.forEach { (label, text) -> f.type(label, text) }
            click(f.binding.btnContinue)
            assertEquals(expected, toast())
        }
        // Nothing is typed yet, so the first required field in order is reported.
        toastOn("First name is required")
        f.fill()
        // The postcode must be digits only.
        toastOn("Please enter a valid Postcode", "Postcode" to "73a01")
        toastOn("Please enter a valid Phone", "Postcode" to "73301", "Phone" to "12345")
        // Fourteen phone digits are accepted, so the malformed email is now the first failure.
        toastOn("Please enter a valid Email address", "Phone" to "12345678901234", "Email address" to "guest@example")
        // Fifteen digits fail again, so a phone tops out at 14 digits.
        toastOn("Please enter a valid Phone", "Email address" to "guest@example.com", "Phone" to "123456789012345")
        click(f.binding.llShipToDifferent)
        // With shipping shown, its empty first name is reported, while the emptied optional
        // billing phone passes.
        toastOn("First name is required", "Phone" to "")
        f.fill(shipping = true)
        // State is replaced by the code TX in both containers before continuing.
        listOf(false, true).forEach { f.type("State", "TX", it) }
        click(f.binding.btnContinue)
        val summary = shown<CheckoutConfirmFragment>().binding.tvSummary.text
        // $60.5 is the $55 subtotal plus $5.5 tax.
        assertTrue(summary.contains("1 Main St") && summary.contains("$60.5"))
        // The country picked as "United States" is saved as US.
        assertEquals(listOf("US", "TX", "guest@example.com"), CartStorage.loadBilling(activity)!!.let { listOf(it.country, it.state, it.email) })
        assertEquals(listOf("US", "TX", "Austin"), CartStorage.loadShipping(activity)!!.let { listOf(it.country, it.state, it.city) })
    }

    /** ClickDispatcher 4: a guest who ticks create-account is registered from the saved billing; a store with no shipping fields. */
    @Test
    fun confirmRegistersGuestWhoCreatesAccount() {
        // Removing checkout_shipping_fields from the store data leaves the editor with billing
        // fields only.
        server.db.getAsJsonObject("checkout_fields").remove("checkout_shipping_fields")
        val f = checkout()
        f.fill("new@example.com")
        click(f.binding.ivCheckbox)
        assertEquals(R.drawable.ic_tick, icon(f.binding.ivCheckbox))
        click(f.binding.btnContinue)
        click(shown<CheckoutConfirmFragment>().binding.btnPlaceOrder)
        shown<ShippingMethodFragment>()
        val user = profile()
        // The registered profile holds the billing state as TX, although "texas" was typed.
        assertEquals(listOf("new@example.com", "Guest", "TX"), listOf(user.email, user.first_name, user.billing!!.state))
    }

    /** Only the first failing field is shown, email format, phone 6..14; then the profile holds the address with codes. */
    @Test
    fun billingFormCheckedThenUpdatesProfile() {
        login()
        click(open(AddressFragment()).binding.btnEditBilling)
        val form = shown<BillingFormFragment>()
        val b = form.binding
        fun save(vararg errors: Pair<TextInputLayout, String>) {
            click(b.btnSave)
            // Each save checks all three error slots: a layout not named in errors must show no
            // error, so only one message appears at a time.
            listOf(b.firstNameLayout, b.emailLayout, b.phoneLayout).forEach { assertEquals(errors.toMap()[it] ?: "", it.error ?: "") }
        }
        enter(b.firstName to "", b.email to "jane@")
        // The empty first name is reported before the malformed email.
        save(b.firstNameLayout to "Please enter your first name")
        b.firstName.setText("Janet")
        save(b.emailLayout to "Please enter a valid email")
        // Five digits are too short and fifteen too long; fourteen are accepted below.
        enter(b.email to "jane@example.com", b.phone to "12345")
        save(b.phoneLayout to "Please enter a valid phone number")
        b.phone.setText("123456789012345")
        save(b.phoneLayout to "Please enter a valid phone number")
        // Waits for the country list before typing country and state names, which the saved
        // profile holds as US and CA.
        waitFor { form.mainCountriesList.isNotEmpty() }
        enter(b.phone to "12345678901234", b.city to "Oakland", b.country to "united states", b.state to "california")
        save()
        waitFor { toast() == "Address saved" }
        val user = profile()
        assertEquals(listOf("Janet", "12345678901234", "Oakland", "US", "CA"), user.billing!!.let { listOf(it.first_name, it.phone, it.city, it.country, it.state) })
        // Editing billing leaves the profile's shipping city as it was.
        assertEquals("San Francisco", user.shipping!!.city)
    }

    /** ClickHandler 12: the signed-in shipping form, shown by its toggle, updates the profile. */
    @Test
    fun shippingFormUpdatesSignedInProfile() {
        login()
        click(open(AddressFragment()).binding.btnEditShipping)
        val form = shown<ShippingFormFragment>()
        waitFor { form.mainCountriesList.isNotEmpty() }
        // The shipping form starts collapsed; the different-address toggle expands it and ticks
        // its icon.
        assertEquals(View.GONE, form.binding.clShippingFormParent.visibility)
        click(form.binding.llDifferentAddress)
        assertEquals(View.VISIBLE, form.binding.clShippingFormParent.visibility)
        assertEquals(R.drawable.ic_tick, icon(form.binding.checkIcon))
        with(form.binding) { enter(etCountry to "United States", etCity to "New York", etState to "new york") }
        click(form.binding.btnSave)
        waitFor { toast() == "Address saved" }
        // New York and "new york" are saved as the codes US and NY.
        assertEquals(listOf("New York", "US", "NY"), profile().shipping!!.let { listOf(it.city, it.country, it.state) })
    }

    /** Ship-to-different shows and hides the shipping fields; update-account (signed in) ticks and is passed on. */
    @Test
    fun checkoutEditorToggles() {
        login()
        val f = checkout()
        // Signed in, the create-account option is hidden.
        assertEquals(View.GONE, f.binding.clCreateAccount.visibility)
        click(f.binding.llShipToDifferent)
        assertEquals(View.VISIBLE, f.binding.llContainerShipping.visibility)
        assertEquals(R.drawable.ic_tick, icon(f.binding.shippingIcon))
        click(f.binding.llShipToDifferent)
        assertEquals(View.GONE, f.binding.llContainerShipping.visibility)
        click(f.binding.clUpdateAccount)
        assertEquals(R.drawable.ic_tick, icon(f.binding.autoFillIcon))
    }

    /** A guest's checkout (guest checkout off) shows the account screen; Continue stores the flags for the confirmation and opens login. */
    @Test
    fun accountScreenStoresFlagsAndOpensLogin() {
        // Only guest checkout is set, to "no".
        defaultData = defaultData.copy(account_settings = listOf(SettingsDataItem("woocommerce_enable_guest_checkout", "no")))
        fillCart(13 to 1)
        val account = checkoutTo<AccountFragment>()
        click(account.binding.checkIcon)
        assertEquals(R.drawable.ic_tick, icon(account.binding.checkIcon))
        click(account.binding.btnLogin)
        shown<LoginFragment>()
        val flags = account.viewModel.value
        // The flags after Continue: create-account on and update-account off.
        assertEquals(listOf(true, false), listOf(flags.createAccountEnabled.value, flags.updateAccountEnabled.value))
        // A confirmation opened afterwards reports shipping as enabled.
        assertTrue(open(CheckoutConfirmFragment()).shippingEnabled)
    }

    /** Dropdown, multi-select popup (preselection, search, Done, Cancel), radio and checkbox inputs; an optional country left empty. */
    @Test
    fun checkoutFieldInputs() {
        val f = checkout()
        f.pick("Delivery time", "Evening")
        val multi = (f.input("Interests") as TextInputLayout).editText!!
        // Each click on the multi-select input opens a new dialog, returned by alert().
        fun popup() = click(multi).let { alert() }
        fun AlertDialog.rows() = layout(findViewById<RecyclerView>(R.id.rv_options)!!).children.map { it as CheckBox }.toList()
        fun AlertDialog.press(id: Int) = click(findViewById<View>(id)!!)
        var dialog = popup()
        // Row 2 is Music.
        dialog.rows()[2].performClick()
        dialog.press(R.id.btn_done)
        assertEquals("Music", text(multi))
        dialog = popup()
        // Reopening the dialog keeps the saved choice checked.
        assertTrue(dialog.rows()[2].isChecked)
        // The query filters rows by their text, so "boo" leaves only Books.
        dialog.findViewById<SearchView>(R.id.search_view)!!.setQuery("boo", false)
        assertEquals(listOf("Books"), dialog.rows().map { text(it) })
        dialog.rows()[0].performClick()
        dialog.press(R.id.btn_done)
        // Both choices end up in the stored value, separated by a comma.
        assertEquals("Books,Music", f.value("billing_interests"))
        dialog = popup()
        dialog.press(R.id.btn_cancel)
        assertFalse(dialog.isShowing)
        val radios = f.binding.llContainerBilling.children.filterIsInstance<RadioButton>().toList()
        click(radios[1])
        click(radios[2])
        // Choosing the third radio unchecks the second, so the radios form one group.
        assertFalse(radios[1].isChecked)
        // The billing container's last child is the input stored as billing_newsletter, which
        // reads "true" once clicked.
        click(f.binding.llContainerBilling.children.last())
        assertEquals(listOf("Evening", "Box", "true"), listOf("billing_delivery_time", "billing_gift_wrap", "billing_newsletter").map { f.value(it) })
        // Without a country pick, Continue still saves billing, with an empty country.
        f.fill(country = false)
        click(f.binding.btnContinue)
        assertEquals("", CartStorage.loadBilling(activity)!!.country)
    }

    /**
     * The Sweatshirt in M and the tote, less FLAT5 and 1200 points; update account ticked, Place order
     * updates the store's billing, the chosen method is stored, payment adds it to the cart's total; the store's order carries
     * the cart at that amount; the result opens the addresses.
     */
    @Test
    fun placedOrderCarriesCartAndResultOpensAddresses() {
        login()
        fillCart(13 to 1)
        // tap() opens the home product with that text, and M is then chosen in the variant view.
        tap(home.binding.llProducts, "Hooded Sweatshirt")
        val product = shown<ProductVariantFragment>()
        tap(product.binding.variantErrorView, "M")
        click(product.binding.btnAddToCart)
        discount(cart(), "FLAT5", "1200")
        val f = fields(checkoutTo())
        click(f.binding.clUpdateAccount)
        f.fill("jane@example.com")
        click(f.binding.btnContinue)
        val confirm = shown<CheckoutConfirmFragment>()
        // The confirmation shows $46.5 after FLAT5 and 1200 points, with update account ticked.
        assertTrue(confirm.updateAccountChecked && confirm.binding.tvSummary.text.contains("$46.5"))
        click(confirm.binding.btnPlaceOrder)
        val methods = shown<ShippingMethodFragment>()
        // Place order has already written the billing to the signed-in profile, so its city is
        // Austin.
        assertEquals(listOf(46.5F, "Austin"), listOf(methods.totalAmount, profile().billing!!.city))
        methods.choose(0)
        click(methods.binding.btnContinue)
        // The chosen method is kept in prefs under shipping_method_response.
        assertTrue(prefs().getString("shipping_method_response", "")!!.contains("Flat rate"))
        val pay = shown<PaymentFragment>().binding
        // $52.0 is the confirmed $46.5 plus $5.5 for the chosen method.
        assertEquals("Amount to pay: $52.0", text(pay.tvTotal))
        click(pay.btnPay)
        val result = shown<ResultFragment>()
        assertEquals(activity.getString(R.string.order_success), text(result.binding.tvResult))
        // The store numbers this first order 1001.
        val order = order("1001")
        fun lines(key: String) = order[key].asJsonArray.map { it.asJsonObject }
        assertEquals(listOf("pending", "52.00", "Austin", "FLAT5", "1200 points"), listOf(order["status"].asString, order["total"].asString,
            order["billing"].asJsonObject["city"].asString, lines("coupon_lines")[0]["code"].asString, lines("fee_lines")[0]["name"].asString))
        // The tote carries no variation (null) at 15.00, and the sweatshirt in M is variation 122
        // at 47.00.
        assertEquals(listOf("null 15.00", "122 47.00"), lines("line_items").map { "${it["variation_id"]} ${it["price"].asString}" })
        // A paid order empties the saved cart and sets paymentSuccess.
        assertTrue(savedCart.isEmpty())
        assertEquals(true, viewModel<z5.CheckoutViewModel>().paymentSuccess.value)
        click(result.binding.btnViewAddress)
        shown<AddressFragment>()
    }

    /** Leaving the order screen (Yes) cancels its pending calls: no result opens. */
    @Test
    fun leavingOrderScreenCancelsOrder() {
        val methods = toShippingMethods()
        methods.choose(0)
        click(methods.binding.btnContinue)
        // tapNow catches the OrderFragment before the store replies.
        val order = tapNow(shown<PaymentFragment>().binding.btnPay) as OrderFragment
        // Bar child 0 is the back button, and Yes in its alert confirms leaving.
        order.binding.amsTitleBar.getChildAt(0).performClick()
        alert().getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        // Twenty rounds of a 25 ms sleep plus idle give late replies about half a second to
        // arrive; the payment screen must still be shown.
        repeat(20) { Thread.sleep(25); idle() }
        assertTrue(screen() is PaymentFragment)
    }

    /**
     * From the cart's checkout, the store having no checkout-fields endpoint: the billing form refuses an empty field;
     * ship_to_destination "shipping"/"billing" go on to the shipping form, others copy billing as shipping to the cart's
     * addresses, whose shipping form (ClickDispatcher 1) is checked only while shown; Continue confirms both addresses.
     */
    @Test
    fun cartBillingFormAndShipToDestination() {
        // Without api_ams_wc_get_checkout_fields, the cart's checkout opens the plain billing form
        // instead of the field editor.
        defaultData = defaultData.copy(api_version_info = defaultData.api_version_info!!.copy(api_ams_wc_get_checkout_fields = null))
        fillCart(13 to 1)
        // Each pair is a ship_to_destination value and the expected billingOnly and shipToCustom
        // values, printed as one string.
        for ((destination, flags) in listOf("shipping" to "false false", "billing" to "true false", "other" to "true true")) {
            settings("woocommerce_ship_to_destination" to destination)
            val form = checkoutTo<BillingFormFragment>()
            // Every field is filled except the first name, so the first save fails on that field
            // alone.
            with(form.binding) { enter(firstName to "", lastName to "Lee", email to "ann@example.com", phone to "5550100",
                country to "Atlantis", address to "1 Sea Rd", city to "Poseidonia", state to "Deep", zip to "1") }
            click(form.binding.btnSave)
            assertEquals("Please enter your first name", form.binding.firstNameLayout.error)
            form.binding.firstName.setText("Ann")
            click(form.binding.btnSave)
            assertEquals(flags, "${storage.billingOnly} ${storage.shipToCustom}")
            assertEquals(if (destination == "other") CartAddressFragment::class else ShippingFormFragment::class, shown<Fragment>()::class)
        }
        // Atlantis and Deep are not turned into codes: the saved billing keeps them as typed.
        assertEquals(listOf("Atlantis", "Deep"), CartStorage.loadBilling(activity)!!.let { listOf(it.country, it.state) })
        // The last pass, "other", copied billing's street into the shipping address.
        assertEquals("1 Sea Rd", CartStorage.loadShipping(activity)!!.address_1)
        click(shown<CartAddressFragment>().binding.btnEditShipping)
        val form = shown<ShippingFormFragment>()
        // Expanding the different-address part brings its fields under the checks, so the emptied
        // postcode is refused.
        click(form.binding.llDifferentAddress)
        form.binding.etZip.setText("")
        click(form.binding.btnSave)
        assertEquals("Please enter the postcode", form.binding.tilZip.error)
        // Collapsing it unticks the icon, and the same save then goes through with the postcode
        // still empty.
        click(form.binding.llDifferentAddress)
        assertEquals(R.drawable.unchecked, icon(form.binding.checkIcon))
        click(form.binding.btnSave)
        click(shown<CartAddressFragment>().binding.btnContinue)
        // Splitting on the street counts its occurrences: once for billing and once for shipping.
        assertEquals(2, shown<CheckoutConfirmFragment>().binding.tvSummary.text.split("1 Sea Rd").size - 1)
    }

    /** Checkout confirm: a guest where guest checkout is off goes to login; a signed-in cart brought to $0 is ordered as processing. */
    @Test
    fun confirmRouting() {
        defaultData = defaultData.copy(account_settings = listOf(SettingsDataItem("woocommerce_enable_guest_checkout", "no")))
        fillCart(13 to 1)
        // Opened directly, the confirmation sends a guest to login when guest checkout is off.
        click(open(CheckoutConfirmFragment()).binding.btnPlaceOrder)
        shown<LoginFragment>()
        freeCart()
        // After freeCart the $0 order goes straight to the result and is stored as processing at
        // 0.00.
        click(open(CheckoutConfirmFragment()).binding.btnPlaceOrder)
        shown<ResultFragment>()
        assertEquals(listOf("processing", "0.00"), listOf("status", "total").map { order("1001")[it].asString })
    }

    /** Shipping method: no choice shakes, stores nothing; payment screen off opens the order; free cart and shipping: processing. */
    @Test
    fun shippingMethodRouting() {
        fillCart(13 to 1)
        val methods = open(ShippingMethodFragment())
        // Continue with no method chosen starts an animation on the methods layout and stores
        // nothing.
        methods.binding.btnContinue.performClick()
        assertTrue(methods.binding.shippingMethodsLayout.animation != null)
        assertNull(prefs().getString("shipping_method_response", null))
        // CheckoutSettings(0) is set on AppData.defaultData directly and turns the payment screen
        // off, so the next Continue opens the order with no arguments.
        AppData.defaultData = defaultData.copy(theme = Theme(AppSettings(checkout_settings = CheckoutSettings(0))))
        methods.choose(0)
        assertNull((tapNow(methods.binding.btnContinue) as OrderFragment).arguments)
        shown<ResultFragment>()
        freeCart()
        val free = open(ShippingMethodFragment())
        // Method index 1 on the free cart passes order_status "processing" to the order screen.
        free.choose(1)
        assertEquals("processing", (tapNow(free.binding.btnContinue) as OrderFragment).arguments!!.getString("order_status"))
    }
}
