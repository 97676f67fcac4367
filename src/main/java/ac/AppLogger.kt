/*
 * Passes error and verbose messages, each with its tag, to Android's Log.
 */
package ac

import android.util.Log

object AppLogger {
    @JvmStatic fun logError(tag: String, message: String) { Log.e(tag, message) }
    @JvmStatic fun verbose(tag: String, message: String) { Log.v(tag, message) }
}
