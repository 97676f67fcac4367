/*
 * Holds the blog screen's title, search field, tag row, progress view and post list, plus two more
 * views typed only as View.
 */
package n5

import android.view.View
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding

class FragmentBlogBinding(
    private val rootView: LinearLayout,
    @JvmField val tvTitle: TextView,
    @JvmField val ivList: View,
    @JvmField val ivGrid: View,
    @JvmField val etSearch: EditText,
    @JvmField val llTags: LinearLayout,
    @JvmField val progressBar: View,
    @JvmField val rvPosts: RecyclerView
) : ViewBinding {
    /**
     * The inferred return type gives callers the LinearLayout itself.
     */
    override fun getRoot() = rootView
}
