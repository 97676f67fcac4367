/*
 * Logs out by sending MyAppsRepository's bearer-token headers to the API's logout call.
 */
package repository

class LogoutCall(
    private val repository: MyAppsRepository
) : suspend () -> Any? {
    override suspend fun invoke(): Any? {
        val headers = MyAppsRepository.getHeaders(repository)
        return repository.api.logout(headers)
    }
}
