package repository

import util.RequestParams

/**
 * Takes no caller fields, so RequestParams.build gets null and 3 here.
 */
suspend fun CustomPageRepository.getCustomPageList(
    pageType: String
)=apiService.getCustomPageList(pageType = pageType, fields = RequestParams.build(this, null, 3)
)
