package repository

import util.RequestParams

/**
 * endPoint is forwarded as given; fields are built with null and 3.
 */
suspend fun DetailsRepository.getCustomApiData(
    endPoint: String
)=apiService.getCustomApiData(endPoint = endPoint, fields = RequestParams.build(this, null, 3)
)
