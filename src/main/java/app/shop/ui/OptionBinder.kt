package app.shop.ui

import android.view.View
import android.widget.CheckBox
import app.demolinkdimos.android.network.models.checkoutFields.MultipleOptionData

/** Fills a multi-select row, a CheckBox, from its option; ticking it marks the option in [mainList]. */
class OptionBinder(private val mainList: ArrayList<MultipleOptionData>) {
    fun bind(view: View, item: Any?) {
        val option = item as MultipleOptionData
        val checkBox = view as CheckBox
        // The listener is removed first, so restoring a recycled row's state reports nothing.
        checkBox.setOnCheckedChangeListener(null)
        checkBox.text = option.name
        checkBox.isChecked = option.selected
        checkBox.setOnCheckedChangeListener(CheckedChangeListener(mainList, 0, checkBox))
    }
}
