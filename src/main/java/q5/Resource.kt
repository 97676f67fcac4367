package q5

/** The outcome of an API call: its data, or the error status and message. */
sealed class Resource<out T> {
    data class Success<out T>(val data: T) : Resource<T>()
    data class Failure(val code: Int?, val message: String?) : Resource<Nothing>()
}
