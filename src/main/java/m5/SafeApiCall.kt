package m5

import q5.Resource
import kotlin.coroutines.cancellation.CancellationException
import retrofit2.HttpException

/** Runs the call and wraps its result; a refused request or a failed connection gives Failure; a cancelled call stays cancelled. */
suspend fun <T> safeApiCall(call: suspend () -> T): Resource<T> = try {
    Resource.Success(call())
} catch (e: CancellationException) {
    throw e
} catch (e: HttpException) {
    Resource.Failure(e.code(), e.response()?.errorBody()?.string() ?: e.message())
} catch (e: Exception) {
    Resource.Failure(null, e.message)
}
