package repository

import util.RequestParams

/**
 * storeId may be null; no caller fields, so build gets null and 3.
 */
suspend fun CustomPageRepository.getAllBlogCategories(
    storeId: String?
)=apiService.getBlogCategories(storeId = storeId, fields = RequestParams.build(this, null, 3)
)
