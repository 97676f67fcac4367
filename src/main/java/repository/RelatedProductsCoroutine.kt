package repository

import m5.QueryMap

suspend fun RelatedProductsCoroutine(
    productDetailsRepository: ProductDetailsRepository,
    productUrl: String
): Any {
    // Related products need no id, so null pairs with 3.
    val queryParams = QueryMap.build(productDetailsRepository, null, 3)
    return productDetailsRepository.apiService.getRelatedProducts(productUrl, queryParams)
}
