/*
 * Fetches the custom page list by sending the repository's built query to the given URL.
 */
package repository

class CustomPageListCall(
    private val repository: CategoryRepository,
    private val url: String
) : suspend () -> Any? {
    override suspend fun invoke(): Any? {
        val query = repository.build()
        return repository.apiService.getCustomPageList(url, query)
    }
}
