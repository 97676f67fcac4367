/*
 * Holds the redeem screen's root, redeem button, points field, progress bar and error text as
 * fields handed in by position. getRoot returns the root for the fragment.
 */
package databinding

import android.widget.Button
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.viewbinding.ViewBinding

/** The views of R.layout.fragment_rewards_redeem. */
class RewardsBinding(
    private val rootView: LinearLayout,
    @JvmField val btnRedeem: Button,
    @JvmField val etPoints: EditText,
    @JvmField val progressBar: ProgressBar,
    @JvmField val tvError: TextView
) : ViewBinding {
    override fun getRoot() = rootView
}
