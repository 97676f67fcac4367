package app.shop.ui

import android.content.DialogInterface
import q5.CartStorage

/** "Yes" of the remove-item dialog: drops the line, stores the cart and shows it again. */
class RemoveItemListener(private val fragment: CartFragment, private val position: Int) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface, which: Int) {
        val items = fragment.cartItems
        items.removeAt(position)
        CartStorage.getInstance().saveCart(fragment.requireContext(), items)
        fragment.loadCartItems()
        fragment.recalculateSubtotal()
        fragment.updateCartBadge()
    }
}
