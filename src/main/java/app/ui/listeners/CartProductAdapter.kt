/*
 * Binding fills each cart line's name, price and quantity and wires its plus, minus and remove
 * controls. changeQuantity edits the line inside the list it was given, saves that whole list and
 * redraws the row. The callback then reports the change to the adapter's owner.
 */
package app.ui.listeners

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.view.ViewCompat
import androidx.recyclerview.widget.RecyclerView
import app.demolinkdimos.android.R
import app.demolinkdimos.android.network.models.cart.CartProductItem
import q5.CartStorage

/**
 * The cart lines. The callback gets the line, whether removal was asked, its position and its
 * new quantity; a quantity change is stored before the callback runs.
 */
class CartProductAdapter(
    private val context: Context,
    private val items: ArrayList<CartProductItem>,
    private val callback: (CartProductItem, Boolean, Int, Int) -> Unit
) : RecyclerView.Adapter<CartProductAdapter.ProductHolder>() {

    class ProductHolder(view: View) : RecyclerView.ViewHolder(view) {
        val name: TextView = ViewCompat.requireViewById(view, R.id.tv_name)
        val price: TextView = ViewCompat.requireViewById(view, R.id.tv_price)
        val quantity: TextView = ViewCompat.requireViewById(view, R.id.tv_quantity)
        val minus: View = ViewCompat.requireViewById(view, R.id.tv_minus)
        val plus: View = ViewCompat.requireViewById(view, R.id.tv_plus)
        val remove: View = ViewCompat.requireViewById(view, R.id.tv_remove)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        ProductHolder(LayoutInflater.from(context).inflate(R.layout.item_cart_product, parent, false))

    override fun getItemCount() = items.size

    override fun onBindViewHolder(holder: ProductHolder, position: Int) {
        val item = items[position]
        // The variant's name is used first; a line without one falls back to the original
        // product's name.
        holder.name.text = item.value?.name ?: item.originalProduct?.name
        holder.price.text = item.price
        holder.quantity.text = item.quantity.toString()
        holder.plus.setOnClickListener { changeQuantity(position, 1) }
        // Minus does nothing at quantity 1, so these buttons never take a line below 1; only
        // remove gets rid of it.
        holder.minus.setOnClickListener { if (item.quantity > 1) changeQuantity(position, -1) }
        // Removal leaves the list and storage unchanged here; the callback gets true and the
        // current quantity.
        holder.remove.setOnClickListener { callback(item, true, position, item.quantity) }
    }

    private fun changeQuantity(position: Int, step: Int) {
        val item = items[position]
        // The line object in the caller's list is changed in place. For example, quantity 2 with
        // step 1 becomes 3, the list is saved, the row is redrawn, and the callback gets false,
        // the position and 3.
        item.quantity += step
        CartStorage.getInstance().saveCart(context, items)
        notifyItemChanged(position)
        callback(item, false, position, item.quantity)
    }
}
