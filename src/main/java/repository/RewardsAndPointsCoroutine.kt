package repository

import m5.QueryMap

suspend fun RewardsAndPointsCoroutine(
    productDetailsRepository: ProductDetailsRepository,
    urlWithParams: String
): Any {
    // Null id with 3, as in the other product detail calls.
    val queryParams = QueryMap.build(productDetailsRepository, null, 3)
    return productDetailsRepository.apiService.getRewardsAndPoints(
        urlWithParams,
        queryParams
    )
}
