package app.shop.ui

import android.os.Looper
import android.view.View
import androidx.fragment.app.Fragment
import app.demolinkdimos.android.R
import app.demolinkdimos.android.network.models.cart.CartProductItem
import app.demolinkdimos.android.network.models.defaultData.DefaultData
import app.demolinkdimos.android.network.models.login.LoginData
import app.demolinkdimos.android.network.models.userProfile.UserProfileData
import app.demolinkdimos.android.ui.activities.HomeActivity
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Before
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import q5.ApiService
import q5.CartStorage
import repository.HomeRepository
import repository.LoginRepository
import repository.LoginUserLoginCoroutine
import repository.LoginUserProfileCoroutine
import store.StoreServer
import utils.baseUrl

/**
 * Base of the app tests: the stand-in store, and the app started from HomeActivity as the launcher
 * starts it, waited for until the splash has opened the home screen.
 */
@RunWith(RobolectricTestRunner::class)
abstract class AppTestBase {
    lateinit var server: StoreServer
    lateinit var activity: HomeActivity

    @Before
    fun startApp() {
        server = StoreServer.start()
        baseUrl = server.url
        CartStorage.instance = null
        activity = Robolectric.buildActivity(HomeActivity::class.java).setup().get()
        waitFor { screen() is CategoryListFragment }
    }

    @After
    fun stopServer() = server.stop()

    fun screen(): Fragment? = activity.supportFragmentManager.findFragmentById(R.id.fragment_container)

    fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /** Idles the main thread until the condition holds, waiting at most 10 s for the store. */
    fun waitFor(condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
        idle()
        while (!condition()) {
            check(System.currentTimeMillis() < end) { "timed out" }
            Thread.sleep(20)
            idle()
        }
    }

    /** The screen of that type, once the app shows it. */
    inline fun <reified F : Fragment> shown(): F {
        waitFor { screen() is F && screen()!!.view != null }
        return screen() as F
    }

    /** Opens the screen as the app's navigation does. */
    inline fun <reified F : Fragment> open(fragment: F): F {
        activity.openFragment(fragment)
        return shown()
    }

    fun click(view: View) {
        view.performClick()
        idle()
    }

    fun toast(): String? = ShadowToast.getTextOfLatestToast()

    fun prefs() = activity.getSharedPreferences("CMS_SHARED_PREFERENCES", 0)

    val storage get() = CartStorage.getInstance()

    val defaultData: DefaultData get() = storage.loadDefaultData(activity)

    /** Signs the seed user in as the login screen does: the session and the profile stored. */
    fun login(): LoginData = runBlocking {
        val repository = LoginRepository(ApiService.create())
        val endpoints = defaultData.api_version_info!!
        val login = LoginUserLoginCoroutine(repository, endpoints.api_ams_wc_login!!.apiUrl!!,
            hashMapOf("username" to "jane@example.com", "password" to "secret123")) as LoginData
        CartStorage.saveLoginData(activity, login)
        CartStorage.saveUserProfile(activity, LoginUserProfileCoroutine(repository,
            endpoints.api_ams_wc_get_user_profile!!.apiUrl!!, login.user_id!!) as UserProfileData)
        login
    }

    /** Puts the store's products in the cart as the product screen adds them: product id to quantity. */
    fun fillCart(vararg lines: Pair<Int, Int>) = runBlocking {
        val products = HomeRepository(ApiService.create()).getAsyncDashboard("$baseUrl/api/dashboard").products!!
        storage.saveCart(activity, lines.map { (id, quantity) ->
            val product = products.first { it.id == id }
            CartProductItem(product.price!!, quantity, 0, product, product)
        })
    }
}
