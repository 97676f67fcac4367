/*
 * Holds the product detail screen's reviews, variations and related products, each as a Resource
 * of untyped Gson JSON. The class declares no methods, so these values are set from outside it.
 */
package z5

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.google.gson.JsonElement
import q5.Resource
import repository.ProductDetailsRepository

class ProductDetailsViewModel(val repository: ProductDetailsRepository) : ViewModel() {
    val productReviewsLiveData = MutableLiveData<Resource<JsonElement>>()
    val productVariationsLiveData = MutableLiveData<Resource<JsonElement>>()
    val relatedProductsLiveData = MutableLiveData<Resource<JsonElement>>()
}
