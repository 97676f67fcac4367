/*
 * Loads variations from variationURL and assigns the result to productVariationsLiveData.
 */
package z5

import m5.safeApiCall

suspend fun ProductDetailsViewModel.productVariationsContinuation(variationURL: String) {
    productVariationsLiveData.value = safeApiCall { repository.getProductVariations(variationURL) }
}
