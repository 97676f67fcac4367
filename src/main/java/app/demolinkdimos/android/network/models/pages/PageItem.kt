package app.demolinkdimos.android.network.models.pages

/** One page of the store's CMS pages (the blog posts). */
data class PagesData(val pages: List<PageItem> = ArrayList())

/** A blog post of the store's CMS pages. */
data class PageItem(
    val id: Int = 0,
    val title: String = "",
    val content: String = "",
    val tags: List<String> = ArrayList()
)
