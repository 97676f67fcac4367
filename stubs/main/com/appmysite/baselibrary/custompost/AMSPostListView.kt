package com.appmysite.baselibrary.custompost

import android.content.Context
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.demolinkdimos.android.R
import app.ui.listeners.ClickDispatcher
import com.google.android.material.button.MaterialButton
import posts.PostListListener
import v5.ClickHandler

/**
 * Stand-in for the vendor base library's post list; not the vendor's code. A reload button
 * (ClickDispatcher 14), list/grid buttons (grid: ClickHandler 16) and the list laid out by [gridMode].
 */
class AMSPostListView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    LinearLayout(context, attrs) {
    @JvmField var postListener: PostListListener? = null
    var gridMode = false
    var listButton: ImageView? = ImageView(context)
    var gridButton: ImageView? = ImageView(context)
    private val postList = RecyclerView(context)

    init {
        orientation = VERTICAL
        val bar = LinearLayout(context)
        bar.addView(MaterialButton(context).apply {
            setText(R.string.ams_reload)
            setOnClickListener(ClickDispatcher(14, this@AMSPostListView))
        })
        listButton?.setImageDrawable(getDrawable(R.drawable.menu_list))
        gridButton?.setImageDrawable(getDrawable(R.drawable.menu_grid_select))
        gridButton?.setOnClickListener(ClickHandler(16, this))
        bar.addView(listButton)
        bar.addView(gridButton)
        addView(bar)
        addView(postList)
        refresh()
    }

    fun getDrawable(id: Int): Drawable? = ContextCompat.getDrawable(context, id)

    fun refresh() {
        postList.layoutManager = if (gridMode) GridLayoutManager(context, 2) else LinearLayoutManager(context)
    }
}
