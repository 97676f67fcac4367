package app.demolinkdimos.android.network.models.order

/** The body of a payment order-details request. */
data class GetOrderDetails(val order_key: String? = null)
