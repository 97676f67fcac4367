/*
 * Gives every app test a fresh local store server and a HomeActivity built with Robolectric, plus
 * helpers that drive the UI as a user would. Before each test, startApp starts the server, points
 * baseUrl at it, drops the stored CartStorage instance and waits for CategoryListFragment to be on
 * screen. After each test, stopServer shuts the server down. click and tap idle the main looper
 * after acting, and waitFor polls for up to 10 s so results from the network can land. The storage
 * helpers use runBlocking against the same server to seed carts, sessions and profiles.
 */
package app.shop.ui

import android.app.AlertDialog
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.view.View.MeasureSpec.EXACTLY
import android.view.View.MeasureSpec.makeMeasureSpec
import android.widget.EditText
import android.widget.TextView
import androidx.core.view.children
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import app.demolinkdimos.android.R
import app.demolinkdimos.android.network.models.cart.CartProductItem
import app.demolinkdimos.android.network.models.defaultData.DefaultData
import app.demolinkdimos.android.network.models.login.LoginData
import app.demolinkdimos.android.network.models.settings.SettingsData
import app.demolinkdimos.android.network.models.settings.SettingsDataItem
import app.demolinkdimos.android.ui.activities.HomeActivity
import com.google.gson.JsonObject
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Before
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowToast
import q5.ApiService
import q5.CartStorage
import repository.AddressRepository
import repository.HomeRepository
import repository.LoginRepository
import repository.LoginUserLoginCoroutine
import repository.MyOrdersRepository
import repository.getOrderDetails
import store.StoreServer
import utils.baseUrl

/** Base of the app tests: the stand-in store, and HomeActivity started as the launcher starts it, up to the home screen. */
@RunWith(RobolectricTestRunner::class)
abstract class AppTestBase {
    /**
     * Replaced on each startServer call, so stopServer stops only the latest server.
     */
    lateinit var server: StoreServer
    /**
     * The screen, prefs and view-model helpers all read through this field, so reassigning it
     * redirects them.
     */
    lateinit var activity: HomeActivity

    @Before
    fun startApp() {
        startServer()
        // Clears the static field so an instance left by an earlier test is not carried over.
        CartStorage.instance = null
        activity = Robolectric.buildActivity(HomeActivity::class.java).setup().get()
        waitFor { screen() is CategoryListFragment }
    }

    fun startServer() {
        server = StoreServer.start()
        // baseUrl is global, so it must be set before the activity starts for the app's calls to
        // reach this server.
        baseUrl = server.url
    }

    @After
    fun stopServer() = server.stop()

    fun screen(): Fragment? = activity.supportFragmentManager.findFragmentById(R.id.fragment_container)

    val home get() = shown<CategoryListFragment>()

    /**
     * Runs the tasks on the paused main looper that are due now; it does not advance the clock
     * past delayed ones.
     */
    fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /** Idles the main thread until the condition holds, waiting at most 10 s for the store. */
    fun waitFor(condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
        // Idling first lets a condition that already holds pass without sleeping.
        idle()
        while (!condition()) {
            // check throws IllegalStateException("timed out") once the 10 000 ms deadline passes,
            // which fails the test.
            check(System.currentTimeMillis() < end) { "timed out" }
            // A real sleep gives background threads time to post their results, and the next
            // idle() then runs them.
            Thread.sleep(20)
            idle()
        }
    }

    inline fun <reified F : Fragment> shown(): F {
        // A non-null view means onCreateView has run; a fragment can sit in the container before
        // that.
        waitFor { screen() is F && screen()!!.view != null }
        return screen() as F
    }

    inline fun <reified F : Fragment> open(fragment: F): F {
        // The transaction may be deferred, so the fragment is returned through shown() only after
        // it is on screen.
        activity.openFragment(fragment)
        return shown()
    }

    /**
     * With the activity as owner, this returns the instance that activity-scoped fragments share.
     */
    inline fun <reified V : ViewModel> viewModel() = ViewModelProvider(activity)[V::class.java]

    fun click(view: View) {
        view.performClick()
        idle()
    }

    fun text(v: View) = (v as TextView).text.toString()

    /**
     * Only sets the text and does not idle; queued work runs at the next click or idle.
     */
    fun enter(vararg fields: Pair<EditText, String>) = fields.forEach { (field, text) -> field.setText(text) }

    fun <V : View> layout(view: V) = view.apply {
        // An exact 800 × 1600 measure and layout give the views sizes without a real window.
        measure(makeMeasureSpec(800, EXACTLY), makeMeasureSpec(1600, EXACTLY))
        layout(0, 0, 800, 1600)
    }

    /**
     * Returns null if no toast has been shown in this test.
     */
    fun toast(): String? = ShadowToast.getTextOfLatestToast()

    /** The view under [root] with the text (a product row: the name then the price). */
    fun find(root: View, text: String): View? = when {
        // A product row "Canvas Tote $12.00" matches "Canvas Tote" through the prefix "Canvas Tote
        // $". It does not match "Canvas", because that would need "Canvas $".
        root is TextView && (root.text.toString() == text || root.text.startsWith("$text $")) -> root
        // The search is depth-first in child order, so a match in an earlier sibling hides any
        // later ones.
        root is ViewGroup -> root.children.firstNotNullOfOrNull { find(it, text) }
        else -> null
    }

    fun tap(root: View, text: String) {
        // Rows may arrive later from the network. find runs again after the wait because the view
        // tree may have changed.
        waitFor { find(root, text) != null }
        click(find(root, text)!!)
    }

    fun coupon(c: CartFragment, code: String) {
        click(c.binding.cvApplyCoupon)
        (shadowOf(alert()).view as EditText).setText(code)
        click(alert().getButton(AlertDialog.BUTTON_POSITIVE))
    }

    /** Applies the coupon, then redeems the points (signed in), as the user taps them in the cart. */
    fun discount(c: CartFragment, code: String, points: String) {
        coupon(c, code)
        // Waiting for the coupon heading means the points step starts only after the coupon is
        // shown.
        waitFor { c.binding.tvCouponHeading.visibility == View.VISIBLE }
        click(c.binding.cvRedeemRewards)
        val r = shown<RewardsRedeemFragment>()
        // The points are entered only after the redeem screen has its rewards data.
        waitFor { r.rewardsData != null }
        r.binding.etPoints.setText(points)
        click(r.binding.btnRedeem)
        // Reads the cart through shown() again, because the cart fragment displayed after
        // redeeming may be a new instance.
        waitFor { shown<CartFragment>().binding.tvRewardsHeading.visibility == View.VISIBLE }
    }

    fun alert(): AlertDialog = ShadowAlertDialog.getLatestAlertDialog()

    /**
     * Mode 0 is Context.MODE_PRIVATE.
     */
    fun prefs() = activity.getSharedPreferences("CMS_SHARED_PREFERENCES", 0)

    val storage get() = CartStorage.getInstance()

    /**
     * Each get loads the data again and each set saves it, so change a copy and assign it back.
     */
    var defaultData: DefaultData
        get() = storage.loadDefaultData(activity)
        set(value) = storage.saveDefaultData(activity, value)

    /**
     * Replaces settings by id and appends the new ones. For example, stored [a=0, b=2] with
     * settings("a" to 1) gives [b=2, a=1].
     */
    fun settings(vararg pairs: Pair<String, Any>) {
        val d = defaultData
        defaultData = d.copy(settings = SettingsData().apply {
            // The !! throws if the stored default data has no settings list.
            addAll(d.settings!!.filter { i -> pairs.none { it.first == i.id } })
            pairs.forEach { add(SettingsDataItem(it.first, it.second)) }
        })
    }

    /**
     * Loaded again on each access, so it reflects saves made since the last read.
     */
    val savedCart get() = storage.loadCart(activity)

    /**
     * Blocks until the login call returns. An exception or a failed cast to LoginData is what
     * runCatching in the tests reads as a refused password.
     */
    fun loginData(password: String = "secret123") = runBlocking {
        LoginUserLoginCoroutine(LoginRepository(ApiService.create()), defaultData.api_version_info!!.api_ams_wc_login!!.apiUrl!!,
            hashMapOf("username" to "jane@example.com", "password" to password)) as LoginData
    }

    /** Signs the seed user in: the session and the profile from the store stored as the login screen stores them. */
    fun login(): LoginData = loginData().also {
        // The session is saved first because profile() reads the stored session's user_id.
        CartStorage.saveLoginData(activity, it)
        CartStorage.saveUserProfile(activity, profile())
    }

    /**
     * Needs a saved session; the !! throws if none is stored or it has no user_id.
     */
    fun profile() = runBlocking {
        AddressRepository(ApiService.create()).getUserProfile(defaultData.api_version_info!!.api_ams_wc_get_user_profile!!.apiUrl!!,
            CartStorage.loadLoginData(activity)!!.user_id!!)
    }

    fun order(id: String) = runBlocking {
        val login = CartStorage.loadLoginData(activity)!!
        // The authorization value is token_type, a space, then access_token.
        MyOrdersRepository(ApiService.create()).getOrderDetails(id, "${login.token_type} ${login.access_token}", HashMap()) as JsonObject
    }

    /** Puts the store's products in the cart as the product screen adds them: product id to quantity. */
    fun fillCart(vararg lines: Pair<Int, Int>) = runBlocking {
        // Products come from the dashboard endpoint. In the next step, first throws
        // NoSuchElementException if an id is not among them.
        val products = HomeRepository(ApiService.create()).getAsyncDashboard("$baseUrl/api/dashboard").products!!
        storage.saveCart(activity, lines.map { (id, quantity) ->
            val product = products.first { it.id == id }
            // The !! throws for a product with no price.
            CartProductItem(product.price!!, quantity, 0, product, product)
        })
    }
}
