package repository

import util.RequestParams

/**
 * Caller fields are built with 2; extras goes to the service last.
 */
suspend fun MyOrdersRepository.getOrderDetails(
    orderId: String, fields: String?,
    extras: HashMap<String, Any>
)=apiService.getOrderDetails(
    orderId, RequestParams.build(this, fields, 2),
    extras
)
