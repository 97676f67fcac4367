/*
 * Reads and writes single string and boolean values in one private preferences file.
 */
package y9

import android.content.Context

/** The app's stored values, in the one preferences file the screens read. */
object PreferenceUtils {
    const val PREFERENCES = "CMS_SHARED_PREFERENCES"
    private fun preferences(context: Context) = context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE)
    /**
     * Null when the key is absent.
     */
    fun getString(context: Context, key: String): String? = preferences(context).getString(key, null)
    /**
     * apply() updates memory at once and writes to disk later, so a following getString already
     * sees the value.
     */
    fun putString(context: Context, key: String, value: String) = preferences(context).edit().putString(key, value).apply()
    fun putBoolean(context: Context, key: String, value: Boolean) = preferences(context).edit().putBoolean(key, value).apply()
    fun clearPreference(context: Context, key: String) = preferences(context).edit().remove(key).apply()
}
