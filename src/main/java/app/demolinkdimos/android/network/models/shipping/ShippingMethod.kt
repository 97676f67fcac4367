package app.demolinkdimos.android.network.models.shipping

/** A shipping method the store offers: its name, and its cost and tax as text. */
data class ShippingMethod(val title: String? = null, val cost: String? = null, val tax: String? = null)
