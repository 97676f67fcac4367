package app.shop.ui

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.demolinkdimos.android.R

/** Rows of one text each, such as products or blog posts; a tap hands the row's item on. */
class TextItemAdapter<T>(
    private val items: List<T>,
    private val text: (T) -> CharSequence,
    private val onClick: (T) -> Unit
) : RecyclerView.Adapter<TextItemAdapter.Holder>() {
    class Holder(val textView: TextView) : RecyclerView.ViewHolder(textView)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        Holder(LayoutInflater.from(parent.context).inflate(R.layout.item_text, parent, false) as TextView)

    override fun onBindViewHolder(holder: Holder, position: Int) {
        holder.textView.text = text(items[position])
        holder.textView.setOnClickListener { onClick(items[position]) }
    }

    override fun getItemCount() = items.size
}
