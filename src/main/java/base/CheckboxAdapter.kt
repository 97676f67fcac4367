package base

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.shop.ui.OptionBinder

/** A list of checkbox rows made from [itemLayoutRes]; [binder] fills each row from its item. */
class CheckboxAdapter<T>(
    private val itemLayoutRes: Int,
    var items: ArrayList<T>,
    private val binder: OptionBinder
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        object : RecyclerView.ViewHolder(LayoutInflater.from(parent.context).inflate(itemLayoutRes, parent, false)) {}

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) =
        binder.bind(holder.itemView, items[position])

    override fun getItemCount() = items.size
}
