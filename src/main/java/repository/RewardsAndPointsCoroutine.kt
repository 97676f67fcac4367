package repository

suspend fun RewardsAndPointsCoroutine(
    productDetailsRepository: ProductDetailsRepository,
    urlWithParams: String
): Any {
    // No id, as in the other product detail calls.
    val queryParams = productDetailsRepository.build()
    return productDetailsRepository.apiService.getRewardsAndPoints(
        urlWithParams,
        queryParams
    )
}
