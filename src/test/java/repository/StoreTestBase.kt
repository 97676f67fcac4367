package repository

import androidx.lifecycle.LiveData
import app.demolinkdimos.android.network.models.defaultData.ApiVersionInfo
import app.demolinkdimos.android.network.models.defaultData.DefaultData
import app.demolinkdimos.android.network.models.login.LoginData
import com.google.gson.JsonElement
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Before
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import q5.ApiService
import q5.Resource
import store.StoreServer
import utils.baseUrl

/** Base of the data-layer tests: a fresh stand-in store per test, the app's site URL pointed at it. */
@RunWith(RobolectricTestRunner::class)
abstract class StoreTestBase {
    lateinit var server: StoreServer
    lateinit var api: ApiService

    @Before
    fun startServer() {
        server = StoreServer.start()
        baseUrl = server.url
        api = ApiService.create()
    }

    @After
    fun stopServer() = server.stop()

    fun url(path: String) = server.url + path

    fun suspending(block: suspend CoroutineScope.() -> Unit) = runBlocking(block = block)

    /** The endpoint URLs, as the splash receives them. */
    val endpoints: ApiVersionInfo
        get() = runBlocking { (SplashDefaultDataCoroutine(SplashRepository(api), "$baseUrl/api/default") as DefaultData).api_version_info!! }

    fun login(user: String = "jane@example.com", password: String = "secret123") = runBlocking {
        LoginUserLoginCoroutine(LoginRepository(api), url("/api/login"), hashMapOf("username" to user, "password" to password)) as LoginData
    }

    /** The token as the screens send it: "Bearer <access_token>". */
    fun LoginData.bearer() = "$token_type $access_token"

    /** Every value the live data receives from now on. */
    fun <T> record(data: LiveData<T>) = ArrayList<T?>().also { seen -> data.observeForever { seen.add(it) } }

    fun <T> Resource<T>?.data() = (this as Resource.Success<T>).data
    fun Resource<*>?.code() = (this as Resource.Failure).code
    val Any?.json get() = this as JsonElement
    operator fun JsonElement.get(key: String): JsonElement = asJsonObject[key]
    fun JsonElement.ids() = asJsonArray.map { it["id"].asInt }
    fun JsonElement.strings(key: String) = asJsonArray.map { it[key].asString }
}
