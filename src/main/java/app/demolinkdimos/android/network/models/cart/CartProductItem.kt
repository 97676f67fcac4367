package app.demolinkdimos.android.network.models.cart

import app.demolinkdimos.android.network.models.asyncDashboard.Value

/** One cart line: the shown price, the quantity and the product it was made from. */
data class CartProductItem(
    val price: String = "",
    var quantity: Int = 1,
    val points: Int = 0,
    val value: Value? = null,
    val originalProduct: Value? = null
)
