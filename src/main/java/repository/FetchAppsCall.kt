/*
 * Fetches apps by passing MyAppsRepository's request headers and the caller's params map to the
 * API's fetchApps call.
 */
package repository

import kotlinx.coroutines.CoroutineScope

class FetchAppsCall(
    private val repository: MyAppsRepository,
    private val params: HashMap<String, Any>
) : suspend (CoroutineScope) -> Any? {
    override suspend fun invoke(scope: CoroutineScope): Any? {
        // The headers are built anew on each call and read the access token at that moment.
        val headers = MyAppsRepository.getHeaders(repository)
        return repository.api.fetchApps(
            headers,
            params
        )
    }
}
