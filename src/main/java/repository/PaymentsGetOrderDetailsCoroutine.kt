/*
 * Fetches payment order details, sending the GetOrderDetails model after build() fields.
 */
package repository

import app.demolinkdimos.android.network.models.order.GetOrderDetails

suspend fun PaymentsRepository.getOrderDetails(
    orderId: String,
    extras: GetOrderDetails
)=apiService.getPaymentOrderDetails(orderId, build(), extras)
