package app.shop.ui

import app.demolinkdimos.android.network.models.asyncDashboard.Value
import q5.CartStorage

/** A recently viewed product in the cart: opens it. */
class RecentProductListener(private val fragment: CartFragment) : (Value) -> Unit {
    override fun invoke(product: Value) {
        CartStorage.getInstance().selectedProductDetails = Pair(product, null)
        fragment.navigateTo(ProductVariantFragment())
    }
}
