/*
 * Requests new products by sending the given body map, with a newly built query map, to the URL
 * through ProductListRepository's service.
 */
package repository

class NewProductsCall(
    private val repository: ProductListRepository,
    private val url: String,
    private val body: HashMap<String, Any>
) : suspend () -> Any? {
    override suspend fun invoke(): Any? {
        val queryMap =
            repository.build()
        return repository.apiService.getNewProducts(
            url,
            queryMap,
            body
        )
    }
}
