package repository

import m5.QueryMap

suspend fun ApplyCouponCheckCoroutine(
    applyCouponRepository: ApplyCouponRepository,
    couponname:String
):Any{
    // couponname goes to checkCoupon apart from the query map, which has no id.
    val queryParams = QueryMap.build(applyCouponRepository, null, 3)
    return applyCouponRepository.apiService.checkCoupon(couponname, queryParams)
}
