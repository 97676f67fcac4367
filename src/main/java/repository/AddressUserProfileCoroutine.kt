package repository

import m5.QueryMap

suspend fun AddressUserProfileCoroutine(
    addressRepository: AddressRepository,
    providedUrl: String,
    userId: String
): Any {
    // The userId argument fills the id slot and is paired with 2.
    val queryParams = QueryMap.build(addressRepository, userId, 2)
    return addressRepository.apiService.getUserProfile(providedUrl, queryParams)
}
