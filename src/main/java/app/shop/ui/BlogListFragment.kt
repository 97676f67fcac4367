/*
 * Shows every post, since its query is empty, and once they load adds a tappable label for each
 * tag. Searching opens BlogSearchFragment with the typed text as "query".
 */
package app.shop.ui

import android.os.Bundle
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.TextView
import androidx.core.os.bundleOf
import app.demolinkdimos.android.R
import app.ui.listeners.ClickDispatcher
import v5.ClickHandler

/** The blog: all posts, a search field and the posts' tags, each opening its archive. */
class BlogListFragment : BlogPostsFragment() {
    override fun tags() = HashMap<String, Any>()
    override fun viewTypeListeners() = Pair(ClickDispatcher(5, this), ClickHandler(5, this))

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.tvTitle.text = getString(R.string.blog)
        binding.etSearch.setOnEditorActionListener { field, actionId, _ ->
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                navigateTo(BlogSearchFragment().apply { arguments = bundleOf("query" to field.text.toString()) })
            }
            // Returns true only for the search action, so other editor actions keep their default
            // handling.
            actionId == EditorInfo.IME_ACTION_SEARCH
        }
    }

    override fun onPostsLoaded() {
        // The labels are cleared first so a reload does not add them twice. For example, posts
        // tagged [a, b] and [b] give the labels a and b.
        binding.llTags.removeAllViews()
        for (tag in posts.flatMap { it.tags }.distinct()) {
            binding.llTags.addView(TextView(requireContext()).apply {
                text = tag
                setPadding(24, 16, 24, 16)
                setOnClickListener { navigateTo(BlogArchiveFragment().apply { arguments = bundleOf("tag" to tag) }) }
            })
        }
    }
}
