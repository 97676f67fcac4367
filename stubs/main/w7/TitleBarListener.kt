package w7

import com.appmysite.baselibrary.titlebar.AMSTitleBar

/** Stand-in for the vendor base library's title-bar callback; not the vendor's code. */
interface TitleBarListener {
    fun onSearchText(text: String)
    fun onLeftButtonClick(button: AMSTitleBar.b_2)
    fun onTitleBarHeading()
    fun onRightButtonClick(button: AMSTitleBar.c_2)
    fun onSearchClosed()
}
