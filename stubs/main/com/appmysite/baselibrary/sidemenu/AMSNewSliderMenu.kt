package com.appmysite.baselibrary.sidemenu

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.demolinkdimos.android.R
import app.ui.listeners.ClickDispatcher
import menu.SideMenuItem
import sidemenu.SideMenuAdapter
import sidemenu.SideMenuItemAdapter
import sidemenu.SideMenuListener

/**
 * Stand-in for the vendor base library's side menu; not the vendor's code. Lists the top-level
 * entries; an entry with sub-entries opens them in an [AMSSubSideMenuView] over the list, any other
 * entry goes to [onItemSelected]. The reload control runs ClickDispatcher 17 (the library's handler).
 */
class AMSNewSliderMenu @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    FrameLayout(context, attrs) {
    @JvmField var menuListener: SideMenuListener? = null
    var onItemSelected: ((SideMenuItem) -> Unit)? = null
    private val adapter = SideMenuAdapter(::select)
    private val subMenu = AMSSubSideMenuView(context)

    init {
        val main = LinearLayout(context)
        main.orientation = LinearLayout.VERTICAL
        val padding = (16 * resources.displayMetrics.density).toInt()
        main.addView(TextView(context).apply {
            setText(R.string.ams_reload)
            setPadding(padding, padding, padding, padding)
            setOnClickListener(ClickDispatcher(17, this@AMSNewSliderMenu))
        })
        main.addView(RecyclerView(context).apply {
            layoutManager = LinearLayoutManager(context)
            adapter = this@AMSNewSliderMenu.adapter
        })
        addView(main)
        subMenu.setAdapter(SideMenuItemAdapter(::select))
        subMenu.menuListener = object : SideMenuListener {
            override fun refreshMenu() { menuListener?.refreshMenu() }
            override fun close() { subMenu.visibility = GONE }
        }
        subMenu.setBackgroundColor(Color.WHITE)
        subMenu.visibility = GONE
        addView(subMenu)
    }

    fun setItems(items: List<SideMenuItem>) {
        adapter.items = items
        adapter.notifyDataSetChanged()
    }

    private fun select(item: SideMenuItem) {
        if (item.subItems.isNullOrEmpty()) onItemSelected?.invoke(item) else subMenu.open(item)
    }
}
