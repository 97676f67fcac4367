package repository

/**
 * This payment call builds the query map with the caller's fields.
 */
suspend fun PaymentsRepository.createOrder(
    customerId: String, fields: String?,
    orderData: HashMap<String, Any>
)=apiService.createOrder(customerId, build(fields),
    orderData
)
