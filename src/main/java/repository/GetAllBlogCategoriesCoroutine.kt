package repository

/**
 * storeId may be null; no caller fields go into the query map.
 */
suspend fun CustomPageRepository.getAllBlogCategories(
    storeId: String?
)=apiService.getBlogCategories(storeId = storeId, fields = build()
)
