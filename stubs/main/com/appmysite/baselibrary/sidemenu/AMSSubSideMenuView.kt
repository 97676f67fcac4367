package com.appmysite.baselibrary.sidemenu

import android.content.Context
import android.util.AttributeSet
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
 * Stand-in for the vendor base library's sub-menu view; not the vendor's code. Shows the
 * sub-entries of the last entry of [menuStack] under its title; the back control (ClickDispatcher
 * 18, the library's handler) goes one level up, or closes at the top.
 */
class AMSSubSideMenuView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    LinearLayout(context, attrs) {
    @JvmField val menuStack = ArrayList<SideMenuItem>()
    @JvmField var menuAdapter: SideMenuAdapter? = null
    @JvmField var menuItemAdapter: SideMenuItemAdapter? = null
    @JvmField var menuListener: SideMenuListener? = null
    private val titleView = TextView(context)
    private val list = RecyclerView(context)

    init {
        orientation = VERTICAL
        val padding = (16 * resources.displayMetrics.density).toInt()
        addView(TextView(context).apply {
            setText(R.string.ams_back)
            setPadding(padding, padding, padding, padding)
            setOnClickListener(ClickDispatcher(18, this@AMSSubSideMenuView))
        })
        titleView.setPadding(padding, 0, padding, 0)
        addView(titleView)
        list.layoutManager = LinearLayoutManager(context)
        addView(list)
    }

    fun setTitleName(title: String) {
        titleView.text = title
    }

    fun setAdapter(adapter: SideMenuItemAdapter) {
        menuItemAdapter = adapter
        list.adapter = adapter
    }

    fun open(item: SideMenuItem) {
        menuStack.add(item)
        setTitleName(item.title ?: "")
        menuItemAdapter?.items = item.subItems ?: emptyList()
        menuItemAdapter?.notifyDataSetChanged()
        visibility = VISIBLE
    }
}
