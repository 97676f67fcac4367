/*
 * Shows radio rows in a RecyclerView and keeps at most one checked. It does this by storing the
 * chosen position and rebinding every row after each change.
 */
package q7

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RadioButton
import androidx.recyclerview.widget.RecyclerView
import app.demolinkdimos.android.R
import v5.ClickHandler

/** A single-choice list of [labels]; checking a row reports its position to [onSelected]. */
class RadioAdapter(private val labels: List<String>, private val onSelected: (Int) -> Unit) :
    RecyclerView.Adapter<RadioAdapter.RadioHolder>() {
    /**
     * NO_POSITION means nothing is chosen yet, so every row binds unchecked.
     */
    private var selectedPosition = RecyclerView.NO_POSITION

    class RadioHolder(view: View) : RecyclerView.ViewHolder(view) {
        val radioButton: RadioButton = view.findViewById<RadioButton>(R.id.radio_button)!!
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        RadioHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_radio, parent, false))

    override fun onBindViewHolder(holder: RadioHolder, position: Int) {
        // Clearing the listener first stops the isChecked assignment below from firing a recycled
        // row's old listener.
        holder.radioButton.setOnCheckedChangeListener(null)
        holder.radioButton.text = labels[position]
        holder.radioButton.isChecked = position == selectedPosition
        holder.radioButton.setOnCheckedChangeListener { _, checked ->
            if (checked) {
                // Reads the holder's current position rather than the bound one, in case rows have
                // moved since binding.
                selectedPosition = holder.adapterPosition
                onSelected(selectedPosition)
                // Rebinding unchecks the row chosen before.
                notifyDataSetChanged()
            }
        }
        holder.itemView.setOnClickListener(ClickHandler(18, holder))
    }

    override fun getItemCount() = labels.size
}
