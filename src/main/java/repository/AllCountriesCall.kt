/*
 * Requests the country list through CartRepository's API service, sending a newly built query map
 * to the given URL.
 */
package repository

class AllCountriesCall(
    private val repository: CartRepository,
    private val url: String
) : suspend () -> Any? {
    override suspend fun invoke(): Any? {
        val queryMap =
            repository.build()
        return repository.apiService.getAllCountries(
            url,
            queryMap
        )
    }
}
