/*
 * Shows one checkable row per string. Whether a row is checked comes from the checked function,
 * and each change goes out through onChecked with the row's position, so the checked state is held
 * by the caller.
 */
package app.ui.listeners

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CompoundButton
import androidx.core.view.ViewCompat
import androidx.recyclerview.widget.RecyclerView
import app.demolinkdimos.android.R

/** A list of checkable items; a click anywhere on a row toggles its box, which reports the change. */
class ItemAdapter(
    private val items: List<String>,
    private val checked: (Int) -> Boolean,
    private val onChecked: (Int, Boolean) -> Unit
) : RecyclerView.Adapter<ItemAdapter.ItemViewHolder>() {

    class ItemViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        @JvmField val checkBox: CompoundButton = ViewCompat.requireViewById(view, R.id.cb_item)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        ItemViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_checkable, parent, false))

    override fun getItemCount() = items.size

    override fun onBindViewHolder(holder: ItemViewHolder, position: Int) {
        // Cleared first so that setting isChecked on a recycled row does not fire the previous
        // row's listener and report a change nobody made.
        holder.checkBox.setOnCheckedChangeListener(null)
        holder.checkBox.text = items[position]
        holder.checkBox.isChecked = checked(position)
        // Reads adapterPosition when the change happens, so the reported index follows the row if
        // the list shifted after binding.
        holder.checkBox.setOnCheckedChangeListener { _, isChecked -> onChecked(holder.adapterPosition, isChecked) }
        holder.itemView.setOnClickListener(ClickDispatcher(0, holder))
    }
}
