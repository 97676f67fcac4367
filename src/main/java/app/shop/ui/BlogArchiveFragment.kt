/*
 * Lists only the posts with one tag: the tag is the posts query and appears in the title, and the
 * search field is hidden. The list and grid icons use case 6 listeners.
 */
package app.shop.ui

import android.os.Bundle
import android.view.View
import app.demolinkdimos.android.R
import app.ui.listeners.ClickDispatcher
import v5.ClickHandler

/** The posts with the tag of the argument "tag". */
class BlogArchiveFragment : BlogPostsFragment() {
    /**
     * requireArguments and !! throw when no "tag" argument was given.
     */
    override fun tags() = hashMapOf<String, Any>("tags" to requireArguments().getString("tag")!!)
    override fun viewTypeListeners() = Pair(ClickDispatcher(6, this), ClickHandler(6, this))

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.tvTitle.text = getString(R.string.posts_tagged, requireArguments().getString("tag"))
        binding.etSearch.visibility = View.GONE
    }
}
