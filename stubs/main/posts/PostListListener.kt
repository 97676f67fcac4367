package posts

/** Stand-in for the vendor base library's post-list callback; not the vendor's code. */
interface PostListListener {
    fun loadPosts()
}
