/*
 * Any action other than 1 matches no branch of the when, so such a click does nothing.
 */
package listeners

import android.app.AlertDialog
import android.view.View

/** Action 1 closes [dialog] (a popup's Cancel). */
class DismissClickListener(private val action: Int, private val dialog: AlertDialog) : View.OnClickListener {
    override fun onClick(view: View) {
        when (action) {
            1 -> dialog.dismiss()
        }
    }
}
