/*
 * Shows recently viewed products as rows with a name text and a price text, inflated with the
 * context passed in. The product list is only read, never changed, and tapping a row sends its
 * bound product to the listener.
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
import app.demolinkdimos.android.network.models.asyncDashboard.Value
import app.shop.ui.RecentProductListener

/** The recently viewed products; a click hands the product to the listener. */
class RecentProductsAdapter(
    private val context: Context,
    private val products: List<Value>,
    private val listener: RecentProductListener
) : RecyclerView.Adapter<RecentProductsAdapter.ProductHolder>() {

    class ProductHolder(view: View) : RecyclerView.ViewHolder(view) {
        val name: TextView = ViewCompat.requireViewById(view, R.id.tv_name)
        val price: TextView = ViewCompat.requireViewById(view, R.id.tv_price)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        ProductHolder(LayoutInflater.from(context).inflate(R.layout.item_recent_product, parent, false))

    override fun getItemCount() = products.size

    /**
     * The product is captured when the row is bound, so a tap reports the product the row showed
     * at its last binding.
     */
    override fun onBindViewHolder(holder: ProductHolder, position: Int) {
        val product = products[position]
        holder.name.text = product.name
        holder.price.text = product.price
        holder.itemView.setOnClickListener { listener(product) }
    }
}
