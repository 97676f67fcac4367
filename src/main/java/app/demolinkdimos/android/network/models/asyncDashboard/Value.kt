/*
 * Models a store product as it arrives. Its prices are kept as text, and its extra entries go in
 * meta_data.
 */
package app.demolinkdimos.android.network.models.asyncDashboard

/** A product as the store sends it. */
data class Value(
    val id: Int = 0,
    val name: String = "",
    val type: String = "",
    val external_url: String = "",
    val price: String? = null,
    val regular_price: String? = null,
    val sale_price: String? = null,
    val on_sale: Boolean = false,
    val ams_price_to_display: String? = null,
    val meta_data: List<MetaData>? = null
)

/**
 * One extra entry of a product. value has no fixed type, so code that reads it must check what it
 * got.
 */
data class MetaData(val key: String = "", val value: Any? = null)
