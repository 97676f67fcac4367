/*
 * Changes the user's password by passing the given URL and passwords map to the profile API.
 */
package repository

class ChangePasswordCall(
    private val repository: ProfileRepository,
    private val url: String,
    private val token: String,
    private val passwords: HashMap<String, String>
) : suspend () -> Any? {
    override suspend fun invoke(): Any? {
        // The query is built from the token, unlike the no-argument build that
        // ProfileAllCountriesCall uses.
        val query = repository.build(token)
        return repository.apiService.changePassword(
            url,
            query,
            passwords
        )
    }
}
