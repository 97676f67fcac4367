package repository

import java.util.HashMap
import m5.QueryMap

suspend fun BillingUpdateDetailsCoroutine(
    billingRepository: BillingRepository,
    url: String,
    token: String,
    paramsMap: HashMap<String, Any>
): Any {
    // The token fills the id slot with 2; paramsMap follows the query map.
    val queryParams = QueryMap.build(billingRepository, token, 2)
    return billingRepository.apiService.updateBillingDetails(
        url,
        queryParams,
        paramsMap
    )
}
