package optionlist

import android.widget.LinearLayout
import android.widget.RadioButton
import app.shop.ui.CheckedChangeListener
import optiondata.OptionItem

/**
 * A single-choice list: one RadioButton per item in [container]. Checking one unchecks
 * [selectedButton] and reports its item to [onItemSelected].
 */
class OptionHolder(container: LinearLayout, items: List<OptionItem>, @JvmField val onItemSelected: (OptionItem) -> Unit) {
    @JvmField var selectedButton: RadioButton? = null

    init {
        for (item in items) {
            val radioButton = RadioButton(container.context)
            radioButton.text = item.name
            radioButton.setOnCheckedChangeListener(CheckedChangeListener(this, 1, item))
            container.addView(radioButton)
        }
    }
}
