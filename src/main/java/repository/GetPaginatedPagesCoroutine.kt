/*
 * Requests paginated pages for storeId, sending tags after the build() fields.
 */
package repository

suspend fun PageListRepository.getPaginatedPages(
    storeId: String?,
    tags: HashMap<String, Any>
)=apiService.getPaginatedPages(storeId, build(),
    tags
)
