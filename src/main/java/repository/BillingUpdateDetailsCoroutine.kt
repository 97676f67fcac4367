package repository

import java.util.HashMap

suspend fun BillingUpdateDetailsCoroutine(
    billingRepository: BillingRepository,
    url: String,
    token: String,
    paramsMap: HashMap<String, Any>
): Any {
    // The token fills the id slot; paramsMap follows the query map.
    val queryParams = billingRepository.build(token)
    return billingRepository.apiService.updateBillingDetails(
        url,
        queryParams,
        paramsMap
    )
}
