/*
 * Fetches the country list through ProfileRepository, using the no-argument build rather than one
 * built from a token.
 */
package repository

class ProfileAllCountriesCall(
    private val repository: ProfileRepository,
    private val url: String
) : suspend () -> Any? {
    override suspend fun invoke(): Any? {
        val query = repository.build()
        return repository.apiService.getAllCountries(url, query)
    }
}
