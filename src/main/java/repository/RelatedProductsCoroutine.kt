/*
 * Fetches related products from productUrl with the product details repository's query map, which
 * has no id.
 */
package repository

suspend fun RelatedProductsCoroutine(
    productDetailsRepository: ProductDetailsRepository,
    productUrl: String
): Any {
    // Related products need no id.
    val queryParams = productDetailsRepository.build()
    return productDetailsRepository.apiService.getRelatedProducts(productUrl, queryParams)
}
