/*
 * Posts a product review through the repository's apiService, passing the result of
 * repository.build() together with the body. The Resource from safeApiCall is published in
 * reviewLiveData.
 */
package z5

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.google.gson.JsonElement
import m5.safeApiCall
import q5.Resource
import repository.ReviewsRepository

class ProductReviewViewModel(val repository: ReviewsRepository) : ViewModel() {
    val reviewLiveData = MutableLiveData<Resource<JsonElement>>()

    /** Call on the main thread. */
    suspend fun postProductReview(url: String, body: HashMap<String, Any>) {
        reviewLiveData.value = safeApiCall { repository.apiService.postProductReview(url, repository.build(), body) }
    }
}
