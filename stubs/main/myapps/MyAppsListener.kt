package myapps

/** Stand-in for the vendor base library's my-apps callback; not the vendor's code. */
interface MyAppsListener {
    fun loadApps()
}
