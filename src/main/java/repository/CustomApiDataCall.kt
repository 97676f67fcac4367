/*
 * Loads custom API data through WebviewRepository's service, pairing the given URL with a newly
 * built query map.
 */
package repository

class CustomApiDataCall(
    private val repository: WebviewRepository,
    private val url: String
) : suspend () -> Any? {
    override suspend fun invoke(): Any? {
        val queryMap =
            repository.build()
        return repository.apiService.getCustomApiData(
            url,
            queryMap
        )
    }
}
