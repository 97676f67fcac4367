/*
 * Fetches the blog categories by sending the repository's built query to the given URL.
 */
package repository

class AllBlogCategoriesCall(
    private val repository: CategoryRepository,
    private val url: String
) : suspend () -> Any? {
    override suspend fun invoke(): Any? {
        val query = repository.build()
        return repository.apiService.getAllBlogCategories(url, query)
    }
}
