/*
 * Checks a coupon by name, sending it with the repository's query map, which has no id.
 */
package repository

suspend fun ApplyCouponCheckCoroutine(
    applyCouponRepository: ApplyCouponRepository,
    couponname:String
):Any{
    val queryParams = applyCouponRepository.build()
    return applyCouponRepository.apiService.checkCoupon(couponname, queryParams)
}
