package repository

suspend fun AddressUserProfileCoroutine(
    addressRepository: AddressRepository,
    providedUrl: String,
    userId: String
): Any {
    // The userId argument fills the id slot.
    val queryParams = addressRepository.build(userId)
    return addressRepository.apiService.getUserProfile(providedUrl, queryParams)
}
