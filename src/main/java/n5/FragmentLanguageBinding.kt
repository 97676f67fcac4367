/*
 * Wraps the language list; the root is itself a RecyclerView.
 */
package n5

import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding

class FragmentLanguageBinding(
    private val rootView: RecyclerView,
    @JvmField val rvLanguages: RecyclerView
) : ViewBinding {
    override fun getRoot() = rootView
}
