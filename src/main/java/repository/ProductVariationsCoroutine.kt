package repository

suspend fun ProductVariationsCoroutine(
    productDetailsRepository: ProductDetailsRepository,
    variationUrl: String
): Any {
    // Variations need no id, like other product calls.
    val queryParams = productDetailsRepository.build()
    return productDetailsRepository.apiService.getProductVariations(variationUrl, queryParams)
}
