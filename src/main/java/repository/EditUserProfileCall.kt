/*
 * Submits profile edits by sending the body map to the URL, along with a query built from the
 * token.
 */
package repository

class EditUserProfileCall(
    private val repository: ProfileRepository,
    private val url: String,
    private val token: String,
    private val body: HashMap<String, Any>
) : suspend () -> Any? {
    override suspend fun invoke(): Any? {
        val query = repository.build(token)
        return repository.apiService.editUserProfile(
            url,
            query,
            body
        )
    }
}
