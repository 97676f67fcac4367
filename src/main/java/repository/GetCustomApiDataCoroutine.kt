package repository

/**
 * endPoint is forwarded as given; fields are built with no id.
 */
suspend fun DetailsRepository.getCustomApiData(
    endPoint: String
)=apiService.getCustomApiData(endPoint = endPoint, fields = build()
)
