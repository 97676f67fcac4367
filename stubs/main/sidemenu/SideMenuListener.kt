package sidemenu

/** Stand-in for the vendor base library's side-menu callback; not the vendor's code. */
interface SideMenuListener {
    fun refreshMenu()
    fun close()
}
