/*
 * Verifies a user by posting a body with one entry, keyed "username", together with a built query
 * to the given URL.
 */
package repository

class VerifyUserCall(
    private val repository: LoginRepository,
    private val url: String,
    private val username: String
) : suspend () -> Any? {
    override suspend fun invoke(): Any? {
        val query = repository.build()
        val requestBody = HashMap<String, String>()
        requestBody["username"] = username
        return repository.apiService.verifyUser(url, query, requestBody)
    }
}
