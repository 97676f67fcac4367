/*
 * Fetches related products for params, replacing any earlier relatedProductsLiveData value.
 */
package z5

import m5.safeApiCall

suspend fun ProductDetailsViewModel.relatedProductsContinuation(params: String) {
    relatedProductsLiveData.value = safeApiCall { repository.getRelatedProducts(params) }
}
