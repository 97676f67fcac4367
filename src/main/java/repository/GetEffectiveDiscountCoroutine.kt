/*
 * Requests the rewards discount for an order model, with fields from build() and storeId.
 */
package repository

import app.demolinkdimos.android.network.models.rewards.EffectiveRewardsDiscountModel

suspend fun RewardsRepository.getEffectiveDiscount(
    storeId: String?,
    orderData: EffectiveRewardsDiscountModel
)=apiService.getEffectiveDiscount(storeId, build(), orderData)
