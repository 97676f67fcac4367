package repository

/**
 * Caller fields fill the id slot; extras goes to the service last.
 */
suspend fun MyOrdersRepository.getOrderDetails(
    orderId: String, fields: String?,
    extras: HashMap<String, Any>
)=apiService.getOrderDetails(
    orderId, build(fields),
    extras
)
