package repository

import util.RequestParams

/**
 * This payment call passes caller fields to RequestParams.build with 2, not 3.
 */
suspend fun PaymentsRepository.createOrder(
    customerId: String, fields: String?,
    orderData: HashMap<String, Any>
)=apiService.createOrder(customerId, RequestParams.build(this, fields, 2),
    orderData
)
