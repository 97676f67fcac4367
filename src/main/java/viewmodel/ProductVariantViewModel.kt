package viewmodel

import android.content.Context
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.demolinkdimos.android.R
import app.demolinkdimos.android.network.models.asyncDashboard.Value
import app.demolinkdimos.android.network.models.variations.Variation
import com.google.gson.Gson
import kotlinx.coroutines.launch
import m5.safeApiCall
import q5.Resource
import repository.ProductDetailsRepository

/** The product on the variant screen, its variations and the options chosen for them. */
class ProductVariantViewModel(val repository: ProductDetailsRepository) : ViewModel() {
    lateinit var product: Value
    val variationsLiveData = MutableLiveData<Resource<List<Variation>>>()
    var variations: List<Variation> = ArrayList()

    /** Each attribute (WooCommerce name, e.g. "pa_size") with the options its variations offer. */
    val attributes: List<Pair<String, List<String>>>
        get() = variations.flatMap { it.attributes.entries }.groupBy({ it.key }, { it.value })
            .map { Pair(it.key, it.value.distinct()) }

    val selection = HashMap<String, String>()

    fun fetchVariations(url: String) = viewModelScope.launch {
        val result = safeApiCall {
            Gson().fromJson(repository.getProductVariations(url), Array<Variation>::class.java).toList()
        }
        if (result is Resource.Success) variations = result.data
        variationsLiveData.value = result
    }

    /** The variation the chosen options give; one without an attribute takes any option of it. */
    fun selectedVariation() = variations.firstOrNull { variation ->
        variation.attributes.all { selection[it.key] == it.value }
    }

    /**
     * Passes when every attribute has a choice and a variation fits them. Otherwise the second
     * value says what to choose: the attributes left open, or another combination.
     */
    fun validateSelection(context: Context): Pair<Boolean, String> {
        val missing = attributes.map { it.first }.filter { it !in selection }
        return when {
            missing.isNotEmpty() -> Pair(false, missing.joinToString(", ") { it.removePrefix("pa_") })
            selectedVariation() == null -> Pair(false, context.getString(R.string.another_combination))
            else -> Pair(true, "")
        }
    }
}
