/*
 * Narrows the posts that the inherited posts screen holds to those whose title contains the
 * "query" argument, ignoring case. It also replaces the search field with a heading that names the
 * query.
 */
package app.shop.ui

import android.os.Bundle
import android.view.View
import app.demolinkdimos.android.R
import app.ui.listeners.ClickDispatcher
import v5.ClickHandler

/** The posts whose title has the text of the argument "query". */
class BlogSearchFragment : BlogPostsFragment() {
    override fun tags() = HashMap<String, Any>()
    override fun viewTypeListeners() = Pair(ClickDispatcher(9, this), ClickHandler(10, this))

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.tvTitle.text = getString(R.string.posts_found, requireArguments().getString("query"))
        binding.etSearch.visibility = View.GONE
    }

    override fun onPostsLoaded() {
        // The "query" argument must be present, or !! throws. It is read once for each post.
        posts = posts.filter { it.title.contains(requireArguments().getString("query")!!, ignoreCase = true) }
    }
}
