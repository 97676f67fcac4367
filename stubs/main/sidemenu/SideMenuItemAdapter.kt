package sidemenu

import menu.SideMenuItem

/** Stand-in for the vendor base library's sub-menu list adapter; not the vendor's code. Rows as in [SideMenuAdapter]. */
class SideMenuItemAdapter(onClick: (SideMenuItem) -> Unit) : SideMenuAdapter(onClick)
