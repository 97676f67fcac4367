/*
 * Fetches rewards and points through CartRepository's API service, sending a built query map to
 * the given URL.
 */
package repository

class RewardsAndPointsCall(
    private val repository: CartRepository,
    private val url: String
) : suspend () -> Any? {
    override suspend fun invoke(): Any? {
        val queryMap =
            repository.build()
        return repository.apiService.getRewardsAndPoints(
            url,
            queryMap
        )
    }
}
