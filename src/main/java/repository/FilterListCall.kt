/*
 * Fetches the filter list by sending the repository's built query map to the given URL.
 */
package repository

class FilterListCall(
    private val repository: ProductListRepository,
    private val url: String
) : suspend () -> Any? {
    override suspend fun invoke(): Any? {

        val queryMap = repository.build()
        return repository.apiService.getFilterList(url, queryMap)
    }
}
