package app.demolinkdimos.android.network.models.filters

/** A product filter of the store, such as a colour attribute, with its options. */
data class ProductFilter(
    val key: String = "",
    val name: String = "",
    val options: List<FilterOption> = ArrayList()
)

data class FilterOption(val id: Int = 0, val name: String = "")
