package menu

/**
 * Stand-in for the vendor base library's side-menu entry; not the vendor's code. Read by Gson from
 * the store's menu data ({title, key, subItems}); [key] names the app screen the entry opens.
 */
class SideMenuItem(
    @JvmField var title: String? = null,
    @JvmField var key: String? = null,
    @JvmField var subItems: List<SideMenuItem>? = null
)
