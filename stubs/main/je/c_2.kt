package je

/**
 * Stand-in for an unknown library's result callback; not that library's code. No code of this app
 * starts it. [a] hands the success flag to [onResult].
 */
class c_2(private val onResult: (Boolean) -> Unit) {
    fun a(success: Boolean) {
        onResult(success)
    }
}
