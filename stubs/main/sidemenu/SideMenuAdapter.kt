package sidemenu

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import menu.SideMenuItem

/** Stand-in for the vendor base library's side-menu list adapter; not the vendor's code. One row per entry, showing its title. */
open class SideMenuAdapter(private val onClick: (SideMenuItem) -> Unit) :
    RecyclerView.Adapter<SideMenuAdapter.Holder>() {
    @JvmField var items: List<SideMenuItem> = emptyList()

    class Holder(val title: TextView) : RecyclerView.ViewHolder(title)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = Holder(
        LayoutInflater.from(parent.context)
            .inflate(android.R.layout.simple_list_item_1, parent, false) as TextView
    )

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val item = items[position]
        holder.title.text = item.title
        holder.title.setOnClickListener { onClick(item) }
    }

    override fun getItemCount() = items.size
}
