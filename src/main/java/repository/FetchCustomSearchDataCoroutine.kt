/*
 * Sends custom search filters, with fields from build(), for storeId.
 */
package repository

suspend fun CustomSearchRepository.fetchCustomSearchData(
    storeId: String?,
    filters: HashMap<String, Any>
)=apiService.fetchCustomSearchData(storeId, fields =
build(), filters
)
