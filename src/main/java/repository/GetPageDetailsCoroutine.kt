/*
 * Fetches page details with build() fields and ordered extras.
 */
package repository

suspend fun DetailsRepository.getPageDetails(
    pageType: String, storeId: String,
    pageTitle: String
): Any? {
    val fields = build()
    val extras = LinkedHashMap<String, String>()
    // storeId fills both include[] and page_id.
    extras["include[]"] = storeId
    extras["page_id"] = storeId
    // Empty titles add no page_title key.
    if (pageTitle.isNotEmpty()) {
        extras["page_title"] = pageTitle
    }

    return apiService.getPageDetails(pageType, fields, extras)
}
