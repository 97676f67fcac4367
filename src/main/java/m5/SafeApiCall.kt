package m5

import com.google.gson.JsonParser
import q5.Resource
import kotlin.coroutines.cancellation.CancellationException
import retrofit2.HttpException

/** Runs the call and wraps its result; a refused request (with its body's message, else the body) or a failed connection gives Failure; a cancelled call stays cancelled. */
suspend fun <T> safeApiCall(call: suspend () -> T): Resource<T> = try {
    Resource.Success(call())
} catch (e: CancellationException) {
    throw e
} catch (e: HttpException) {
    val body = e.response()?.errorBody()?.string()
    Resource.Failure(e.code(), runCatching { JsonParser.parseString(body).asJsonObject["message"].asString }.getOrNull() ?: body ?: e.message())
} catch (e: Exception) {
    Resource.Failure(null, e.message)
}
