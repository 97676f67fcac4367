package app.shop.ui

import android.content.Context
import android.content.DialogInterface
import android.net.ConnectivityManager
import android.view.View
import android.view.animation.TranslateAnimation
import android.view.inputmethod.EditorInfo
import android.widget.RadioButton
import androidx.core.view.children
import androidx.recyclerview.widget.GridLayoutManager
import app.demolinkdimos.android.R
import app.demolinkdimos.android.ui.activities.AuthActivity
import app.demolinkdimos.android.ui.activities.HomeActivity
import databinding.FragmentSortBinding as S
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import q5.ApiService
import q5.CartStorage
import repository.ReviewsRepository
import repository.getAllReviews
import z5.FilterViewModel
import java.util.Locale

/** Account, catalogue, blog and dialog jobs as a user runs them. */
class AccountCatalogueTest : AppTestBase() {
    private val listUrl get() = viewModel<FilterViewModel>().urlLiveData.value
    private fun str(id: Int) = activity.getString(id)

    private fun menu(title: String) {
        click(find(home.binding.amsTitleBar, str(R.string.ams_menu))!!)
        tap(activity.findViewById(R.id.side_menu)!!, title)
    }

    private fun names(list: CategoryProductsFragment): List<String> {
        waitFor { list.binding.rvProducts.childCount > 0 }
        return list.binding.rvProducts.children.map { text(it).substringBefore(" $") }.toList()
    }

    private fun product(name: String): ProductVariantFragment = tap(home.binding.llProducts, name).let { shown() }

    private fun allProducts(): CategoryProductsFragment = click(home.binding.btnAllProducts).let { shown() }

    private fun signIn(password: String) = runCatching { loginData(password) }.isSuccess

    /** The new password is sent; the store then accepts it at sign-in and refuses the old one. */
    @Test
    fun changePassword() {
        login()
        val b = open(ChangePasswordFragment()).binding
        enter(b.etOldPassword to "secret123", b.etNewPassword to "longer-secret", b.etConfirmPassword to "longer-secret")
        click(b.btnSubmit)
        waitFor { screen() is CategoryListFragment }
        assertEquals(str(R.string.password_changed), toast())
        assertTrue(signIn("longer-secret"))
        assertFalse(signIn("secret123"))
    }

    /** Rules: old, new, confirm non-empty, equal, >= 8 chars, one error at a time; a wrong old password is refused; the eye icon shows it. */
    @Test
    fun changePasswordValidationOrder() {
        login()
        val b = open(ChangePasswordFragment()).binding
        val steps = listOf(
            Triple(b.etOldPassword, "wrong-pass", b.tilOldPassword to R.string.enteroldPass),
            Triple(b.etNewPassword, "short", b.tilNewPassword to R.string.enter_your_password),
            Triple(b.etConfirmPassword, "shorter", b.tilConfirmPassword to R.string.re_enter_password),
            Triple(b.etConfirmPassword, "short", b.tilConfirmPassword to R.string.did_not_match))
        for ((field, text, error) in steps) {
            click(b.btnSubmit)
            for (til in listOf(b.tilOldPassword, b.tilNewPassword, b.tilConfirmPassword))
                assertEquals(if (til == error.first) str(error.second) else "", til.error?.toString().orEmpty())
            field.setText(text)
        }
        click(b.btnSubmit)
        assertEquals(activity.getString(R.string.invalid_password_length, 8), b.tilNewPassword.error)
        assertTrue(toast() == null && signIn("secret123"))
        enter(b.etNewPassword to "long-enough", b.etConfirmPassword to "long-enough")
        click(b.btnSubmit)
        waitFor { toast() != null }
        assertTrue(toast() == "The old password is incorrect" && screen() is ChangePasswordFragment)
        assertTrue(b.progressBar.visibility == View.GONE && signIn("secret123"))
        assertTrue(b.etNewPassword.transformationMethod != null)
        click(b.tilNewPassword.findViewById<View>(com.google.android.material.R.id.text_input_end_icon)!!)
        assertNull(b.etNewPassword.transformationMethod)
    }

    /** The names are checked, then sent; the store's profile then has the new names. */
    @Test
    fun editProfile() {
        login()
        val b = open(EditProfileFragment()).binding
        assertEquals("Jane", text(b.etFirstName))
        enter(b.etFirstName to "Janet", b.etLastName to "")
        click(b.btnSave)
        assertEquals(str(R.string.last_name), b.tilLastName.error)
        b.etLastName.setText("Smith")
        click(b.btnSave)
        waitFor { screen() is CategoryListFragment }
        assertEquals(str(R.string.profile_updated), toast())
        val stored = profile()
        assertEquals("Janet Smith", "${stored.first_name} ${stored.last_name}")
        assertEquals("Janet", CartStorage.getUserProfile(activity)!!.first_name)
    }

    /** "Sign out" in the side menu clears the 10 stored keys, sets "en" and opens the sign-in window; signing in there returns to this window. */
    @Test
    fun logout() {
        login()
        fillCart(11 to 1)
        prefs().edit().putString("selected_language_code", "fr").putString("dashboard_data", "{}").commit()
        Locale.setDefault(Locale.FRENCH)
        menu("Sign out")
        for (key in listOf("isLoggedIn", "login_data", "user_profile_data", "cart_products", "recently_viewed_products",
                "local", "language", "selected_language_code", "selected_language_name", "dashboard_data"))
            assertFalse(key, prefs().contains(key))
        assertEquals("en", Locale.getDefault().language)
        val intent = shadowOf(activity).nextStartedActivity
        assertEquals(AuthActivity::class.java.name, intent.component!!.className)
        assertFalse(intent.getBooleanExtra("from_app_launch", true))
        val auth = Robolectric.buildActivity(AuthActivity::class.java, intent).setup().get()
        activity = auth
        with(shown<LoginFragment>().binding) { enter(etUsername to "jane@example.com", etPassword to "secret123"); click(btnLogin) }
        waitFor { auth.isFinishing }
        assertTrue(shadowOf(auth).nextStartedActivity == null && CartStorage.loadLoginData(auth) != null)
    }

    /** A variable product without a choice shakes and says what to choose; with one, the variation is stored. */
    @Test
    fun variantAddToCart() {
        val f = product("Hooded Sweatshirt")
        waitFor { f.binding.variantErrorView.childCount > 0 }
        f.binding.btnAddToCart.performClick()
        assertTrue(f.binding.variantErrorView.animation != null)
        assertEquals(str(R.string.variation_data_empty) + "size", toast())
        idle()
        assertTrue(savedCart.isEmpty())
        click(find(f.binding.variantErrorView, "M")!!)
        click(f.binding.btnAddToCart)
        assertEquals(str(R.string.added_to_cart), toast())
        val line = savedCart.single()
        assertEquals(122 to "47.00", line.value!!.id to line.value!!.price)
    }

    /** An external product opens its URL instead of entering the cart. */
    @Test
    fun variantExternalOpensUrl() {
        click(product("Leather Wallet").binding.btnAddToCart)
        assertEquals("https://example.com/wallet", shown<WebViewFragment>().requireArguments().getString("url"))
        assertTrue(savedCart.isEmpty())
    }

    /** With PopupDialogFragment's OK: a guest's review is posted and the store lists it. */
    @Test
    fun productReview() {
        click(product("Canvas Tote").binding.btnReview)
        val b = shown<ReviewFragment>().binding
        b.rbReview.rating = 4f
        enter(b.review to "Sturdy bag", b.name to "Guest", b.email to "guest@example.com")
        click(b.btnSubmit)
        val popup = activity.supportFragmentManager.run { waitFor { fragments.any { it is PopupDialogFragment } }; fragments }
            .filterIsInstance<PopupDialogFragment>().single()
        assertTrue(screen() is ProductVariantFragment)
        val reviews = runBlocking { ReviewsRepository(ApiService.create()).getAllReviews("approved", hashMapOf("product_id" to 13)) }
        assertTrue(reviews.asJsonArray.any { it.asJsonObject.let { r ->
            r["reviewer"].asString == "Guest" && r["rating"].asInt == 4 && r["review"].asString == "Sturdy bag" } })
        click((popup.mDialog as android.app.AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE))
        assertFalse(popup.mDialog!!.isShowing)
    }

    /** Rules: rating, text, name, empty email, email format; only the first failure is shown. */
    @Test
    fun reviewChecksOrder() {
        click(product("Canvas Tote").binding.btnReview)
        val b = shown<ReviewFragment>().binding
        val steps = listOf<Pair<Int, () -> Unit>>(R.string.rating_required to { b.rbReview.rating = 3f },
            R.string.enter_your_review to { b.review.setText("Nice") }, R.string.review_name_error to { b.name.setText("Al") },
            R.string.review_email_error to { b.email.setText("al@") }, R.string.valid_email to {})
        for ((message, fix) in steps) {
            click(b.btnSubmit)
            assertEquals(str(message), toast())
            fix()
        }
        assertTrue(screen() is ReviewFragment)
    }

    /** Sorting by ascending price reloads the list in that order. */
    @Test
    fun sortProducts() {
        val list = allProducts()
        click(list.binding.btnSort)
        click(shown<SortFragment>().binding.ascPriceButton)
        assertEquals(listOf("Canvas Tote", "Classic Tee", "Hooded Sweatshirt", "Leather Wallet"), names(shown()))
    }

    /** Rules: the six orders of the buttons, and each row forwarding to its button; one sort at a time in the URL. */
    @Test
    fun sortOrders() {
        val base = allProducts().let { listUrl }
        val cases = listOf(S::dateButton to "desc&orderby=date", S::rowDate to "desc&orderby=date",
            S::priceButton to "desc&orderby=price", S::rowPrice to "desc&orderby=price",
            S::menuOrderButton to "desc&orderby=menu_order", S::rowMenuOrder to "desc&orderby=menu_order",
            S::popularityButton to "desc&orderby=popularity", S::rowPopularity to "desc&orderby=popularity",
            S::ascPriceButton to "asc&orderby=price", S::rowAscPrice to "asc&orderby=price",
            S::ratingButton to "desc&orderby=rating", S::rowRating to "desc&orderby=rating")
        for ((control, order) in cases) {
            click(shown<CategoryProductsFragment>().binding.btnSort)
            click(control.get(shown<SortFragment>().binding))
            assertEquals("$base&order=$order", listUrl)
        }
    }

    /** Checked filters go into the URL as &filter[key]=v1,v2; the list then shows the matching products. */
    @Test
    fun filterProducts() {
        val base = allProducts().let { click(it.binding.btnFilter); listUrl }
        val f = shown<FilterFragment>()
        // 47: a tap on an option's row checks its box (the rows appear at the next frame).
        waitFor { f.binding.llFilters.childCount > 0 }
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50))
        for (option in listOf("blue", "black", "S")) click(find(f.binding.llFilters, option)!!.parent as View)
        click(f.binding.btnApply)
        assertEquals("$base&filter[pa_color]=2,1&filter[pa_size]=2", listUrl)
        assertEquals(listOf("Hooded Sweatshirt"), names(shown()))
    }

    /** The home "all products" button opens every product under "?category=", the cart icon the cart. */
    @Test
    fun categoryList() {
        val list = allProducts()
        assertEquals("${server.url}/api/categories?category=", list.requireArguments().getString("category_url"))
        assertEquals("Product Categories", list.binding.tvTitle.text)
        assertEquals(4, names(list).size)
        activity.onBackPressed()
        click(home.binding.ivCart)
        shown<CartFragment>()
    }

    /** From the side menu's "Blog": on each blog screen, grid then list sets the view type, stores blogViewType and lays out the posts. */
    @Test
    fun blogListGridSwitch() {
        fun switch(f: BlogPostsFragment) {
            waitFor { f.binding.rvPosts.adapter != null }
            for ((icon, type) in listOf(f.binding.ivGrid to "grid", f.binding.ivList to "list")) {
                click(icon)
                assertEquals(type, f.viewType)
                assertEquals(type, prefs().getString("blogViewType", null))
                assertEquals(type == "grid", f.binding.rvPosts.layoutManager is GridLayoutManager)
            }
        }
        menu("Blog")
        val blog = shown<BlogListFragment>()
        switch(blog)
        tap(blog.binding.llTags, "help")
        switch(shown<BlogArchiveFragment>())
        activity.onBackPressed()
        shown<BlogListFragment>().binding.etSearch.run { setText("ship"); onEditorAction(EditorInfo.IME_ACTION_SEARCH) }
        switch(shown<BlogSearchFragment>())
    }

    /** Offline: with an empty cart the splash keeps its retry button; retry with a stored cart shows the cart. */
    @Test
    fun splashOffline() {
        shadowOf(activity.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager).setActiveNetworkInfo(null)
        val splash = open(SplashFragment())
        assertEquals(View.VISIBLE, splash.binding.btnRetry.visibility)
        fillCart(13 to 1)
        click(splash.binding.btnRetry)
        val cart = shown<CartFragment>()
        waitFor { cart.binding.rvCartProducts.childCount == 1 }
    }

    /** With the store down at launch the splash leads to the retry screen; retry reopens just it; once the store is back, retry loads the app alone. */
    @Test
    fun retry() {
        server.stop()
        activity = Robolectric.buildActivity(HomeActivity::class.java).setup().get()
        val f = shown<RetryFragment>()
        waitFor { f.binding.btnRetry.visibility == View.VISIBLE }
        val first = f.view
        click(f.binding.btnRetry)
        waitFor { f.view !== first && f.binding.btnRetry.visibility == View.VISIBLE }
        assertTrue(screen() === f && activity.supportFragmentManager.backStackEntryCount == 1 && ShadowToast.shownToastCount() == 1)
        startServer()
        click(f.binding.btnRetry)
        waitFor { screen() is CategoryListFragment }
        assertEquals(0, activity.supportFragmentManager.backStackEntryCount)
    }

    /** The product info sheet slides away on its close icon; a blog post's sheet closes at once. */
    @Test
    fun bottomSheetClose() {
        click(product("Canvas Tote").binding.btnMoreInfo)
        val sheet = activity.supportFragmentManager.fragments.filterIsInstance<BottomSheetFragment>().single()
        val main = sheet.getBinding().bottomSheet.layoutDialogMain
        sheet.getBinding().bottomSheet.ivDialogClose.performClick()
        assertTrue(sheet.isAdded && main.animation is TranslateAnimation && main.animation.duration == 500L)
        waitFor { !sheet.isAdded }
        val blog = open(BlogListFragment())
        waitFor { blog.binding.rvPosts.childCount > 0 }
        click(blog.binding.rvPosts.getChildAt(0))
        val dialog = ShadowDialog.getLatestDialog()
        assertTrue(dialog.isShowing)
        click(dialog.findViewById<View>(R.id.iv_dialog_close)!!)
        assertFalse(dialog.isShowing)
    }

    /** The cart's No keeps the line; the loading dialog's button closes it, the list still loads; back then Yes on the first screen closes the app. */
    @Test
    fun dialogButtons() {
        fillCart(11 to 1)
        val cart = open(CartFragment())
        waitFor { cart.binding.rvCartProducts.childCount == 1 }
        click(cart.binding.rvCartProducts.getChildAt(0).findViewById<View>(R.id.tv_remove)!!)
        val no = alert()
        click(no.getButton(DialogInterface.BUTTON_NEGATIVE))
        assertFalse(no.isShowing)
        assertEquals(1, savedCart.size)
        activity.openFragment(CategoryProductsFragment())
        activity.supportFragmentManager.executePendingTransactions()
        val loading = ShadowDialog.getLatestDialog()
        assertTrue(loading.isShowing)
        loading.findViewById<View>(R.id.btn_close)!!.performClick()
        assertFalse(loading.isShowing)
        assertEquals(4, names(shown()).size)
        activity.clearBackStack()
        idle()
        activity.onBackPressed()
        click(alert().getButton(DialogInterface.BUTTON_POSITIVE))
        assertTrue(activity.isFinishing)
    }

    /** With ClickHandler 2: however the language dialog closes, the list redraws with the stored language ticked. */
    @Test
    fun languageDialog() {
        menu("Language")
        val rows = shown<LanguageFragment>().binding.rvLanguages
        fun ticked() = rows.children.filter { it.findViewById<View>(R.id.iv_selected)!!.visibility == View.VISIBLE }
            .map { text(it.findViewById(R.id.tv_language)!!) }.toList()
        waitFor { rows.childCount == 3 }
        assertEquals(listOf("English"), ticked())
        fun pick(name: String) = click(rows.children.first { find(it, name) != null })
        pick("Français")
        click(alert().getButton(DialogInterface.BUTTON_POSITIVE))
        assertEquals(listOf("Français"), ticked())
        pick("Español")
        val dialog = alert()
        click(dialog.findViewById<View>(R.id.iv_dialog_close)!!)
        assertFalse(dialog.isShowing)
        assertEquals(listOf("Français"), ticked())
    }

    /** The home screen's compose view is at least as tall as the screen's layout. */
    @Test
    fun homeMinHeight() {
        waitFor { home.binding.llProducts.childCount > 0 }
        assertTrue(home.binding.root.height > 0)
        assertEquals(home.binding.root.height, home.binding.composeView.minimumHeight)
    }

    /** A tap on a shipping-method row checks its radio button and picks that method. */
    @Test
    fun rowClickChecksRadio() {
        fillCart(13 to 1)
        val f = open(ShippingMethodFragment())
        waitFor { f.binding.rvShippingMethods.childCount == 2 }
        val row = f.binding.rvShippingMethods.getChildAt(1)
        click(row)
        assertTrue(row.findViewById<RadioButton>(R.id.radio_button)!!.isChecked)
        assertEquals("Free shipping", f.shippingMethodResponse!!.title)
    }
}
