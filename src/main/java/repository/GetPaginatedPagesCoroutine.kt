package repository

import util.RequestParams

/**
 * storeId may be null; tags goes after the built fields, as third argument.
 */
suspend fun PageListRepository.getPaginatedPages(
    storeId: String?,
    tags: HashMap<String, Any>
)=apiService.getPaginatedPages(storeId, RequestParams.build(this, null, 3),
    tags
)
