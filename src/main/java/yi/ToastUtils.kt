/*
 * Creates a short-duration Toast for the context and message without showing it.
 */
package yi

import android.content.Context
import android.widget.Toast

object ToastUtils {
    @JvmStatic fun makeToast(context: Context, message: String): Toast = Toast.makeText(context, message, Toast.LENGTH_SHORT)
}
