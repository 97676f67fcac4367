package app.demolinkdimos.android.network.models.variations

/** A variation of a variable product: its price and the option of each attribute it stands for. */
data class Variation(
    val id: Int = 0,
    val price: String? = null,
    val attributes: Map<String, String> = HashMap()
)
