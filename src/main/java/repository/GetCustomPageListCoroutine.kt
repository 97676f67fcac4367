package repository

/**
 * Takes no caller fields, so the query map has no id.
 */
suspend fun CustomPageRepository.getCustomPageList(
    pageType: String
)=apiService.getCustomPageList(pageType = pageType, fields = build()
)
