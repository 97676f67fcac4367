package sidemenu

/** Stand-in for the vendor base library's side-menu callback; not the vendor's code. */
interface SideMenuListener {
    /** Load the menu entries again. */
    fun refreshMenu()

    /** Close the menu. */
    fun close()
}
