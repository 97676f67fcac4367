/*
 * Fills a RecyclerView with one row per language pair, showing the pair's second value as the
 * name. A tap on a row hands that pair to onClick.
 */
package adapters

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.demolinkdimos.android.R
import y9.PreferenceUtils

/** The app's languages (code and name); the stored language has the tick. */
class LanguageAdapter(
    private val languages: List<Pair<String, String>>,
    private val onClick: (Pair<String, String>) -> Unit
) : RecyclerView.Adapter<LanguageAdapter.Holder>() {
    class Holder(view: View) : RecyclerView.ViewHolder(view) {
        val name = view.findViewById<TextView>(R.id.tv_language)!!
        val tick = view.findViewById<View>(R.id.iv_selected)!!
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        Holder(LayoutInflater.from(parent.context).inflate(R.layout.item_language, parent, false))

    /**
     * The stored code is read again on every bind, so a changed selection shows its tick only on
     * rows that are bound again.
     */
    override fun onBindViewHolder(holder: Holder, position: Int) {
        val selected = PreferenceUtils.getString(holder.itemView.context, "selected_language_code") ?: "en"
        holder.name.text = languages[position].second
        // INVISIBLE rather than GONE keeps the tick's space, so the names stay lined up.
        holder.tick.visibility = if (languages[position].first == selected) View.VISIBLE else View.INVISIBLE
        holder.itemView.setOnClickListener { onClick(languages[position]) }
    }

    override fun getItemCount() = languages.size
}
