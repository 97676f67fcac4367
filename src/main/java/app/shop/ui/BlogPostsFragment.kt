/*
 * The base of the blog screens. It reads the stored view type, then loads the posts with the
 * subclass's tags() query and calls onPostsLoaded and refreshList on success. Subclasses supply
 * the query and the listeners for the list and grid icons. refreshList builds the layout manager
 * and the adapter again from posts and viewType, so a change to viewType shows only after it runs.
 * The view type is read from "blogViewType" in CMS_SHARED_PREFERENCES each time the view is
 * created.
 */
package app.shop.ui

import android.content.Context
import android.os.Bundle
import android.text.Html
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.lifecycle.ViewModel
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import app.demolinkdimos.android.R
import app.demolinkdimos.android.network.models.pages.PageItem
import app.demolinkdimos.android.network.models.pages.PagesData
import com.google.gson.Gson
import kotlinx.coroutines.launch
import m5.BaseFragment
import m5.requiredView
import m5.safeApiCall
import n5.FragmentBlogBinding
import q5.ApiService
import q5.Resource
import repository.PageListRepository
import repository.getPaginatedPages

/** The blog screens: the store's posts as a list or a grid; a post opens in a bottom sheet. */
abstract class BlogPostsFragment : BaseFragment<FragmentBlogBinding, ViewModel>() {
    /** "list" or "grid", as last chosen on any blog screen. */
    @JvmField var viewType = "list"
    /**
     * Stays empty until a load succeeds. On failure only the progress bar is hidden, and no list
     * is set up.
     */
    var posts: List<PageItem> = ArrayList()

    /** The posts query of this screen. */
    abstract fun tags(): HashMap<String, Any>
    abstract fun viewTypeListeners(): Pair<View.OnClickListener, View.OnClickListener>
    /**
     * A hook that runs after posts is set and before the list is drawn.
     */
    open fun onPostsLoaded() {}
    override fun getViewModelClass() = ViewModel::class.java

    override fun inflateBinding(inflater: LayoutInflater, container: ViewGroup?): FragmentBlogBinding {
        val view = inflater.inflate(R.layout.fragment_blog, container, false)
        fun <T : View> find(id: Int): T = view.requiredView(id)
        return FragmentBlogBinding(
            view as LinearLayout, find(R.id.tv_title), find(R.id.iv_list), find(R.id.iv_grid), find(R.id.et_search),
            find(R.id.ll_tags), find(R.id.progress_bar), find(R.id.rv_posts)
        )
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The !! holds because getString is given a non-null default.
        viewType = requireContext().getSharedPreferences("CMS_SHARED_PREFERENCES", Context.MODE_PRIVATE)
            .getString("blogViewType", "list")!!
        // viewTypeListeners() is called twice, so each icon gets its listener from a separate
        // pair.
        binding.ivList.setOnClickListener(viewTypeListeners().first)
        binding.ivGrid.setOnClickListener(viewTypeListeners().second)
        viewLifecycleOwner.lifecycleScope.launch {
            // safeApiCall turns the request and its Gson parsing into PagesData into a Resource,
            // so a failure comes back as a result instead of being thrown here.
            val result = safeApiCall {
                Gson().fromJson(PageListRepository(ApiService.create()).getPaginatedPages(null, tags()), PagesData::class.java)
            }
            // The progress bar is hidden whatever the result.
            binding.progressBar.visibility = View.GONE
            if (result is Resource.Success) {
                posts = result.data.pages
                onPostsLoaded()
                refreshList()
            }
        }
    }

    /** Shows the posts in the chosen view type; the chosen icon is the opaque one. */
    fun refreshList() {
        // "grid" gives two columns; any other value gives a single-column list.
        binding.rvPosts.layoutManager =
            if (viewType == "grid") GridLayoutManager(requireContext(), 2) else LinearLayoutManager(requireContext())
        // A new adapter is made on every call. Each row shows a post's title, and a tap shows the
        // post's content, parsed from HTML in compact mode, in a bottom sheet.
        binding.rvPosts.adapter = TextItemAdapter(posts, { it.title }) {
            BottomSheetHolder(requireContext(), it.title, Html.fromHtml(it.content, Html.FROM_HTML_MODE_COMPACT))
                .bottomSheetDialog.show()
        }
        // For example, with grid chosen the list icon shows at 0.4 and the grid icon at 1.
        binding.ivList.alpha = if (viewType == "grid") 0.4f else 1f
        binding.ivGrid.alpha = if (viewType == "grid") 1f else 0.4f
    }
}
