package repository

import m5.QueryMap

suspend fun ProductVariationsCoroutine(
    productDetailsRepository: ProductDetailsRepository,
    variationUrl: String
): Any {
    // Variations need no id: null with 3, like other product calls.
    val queryParams = QueryMap.build(productDetailsRepository, null, 3)
    return productDetailsRepository.apiService.getProductVariations(variationUrl, queryParams)
}
