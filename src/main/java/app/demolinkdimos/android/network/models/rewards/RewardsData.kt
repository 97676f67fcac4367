package app.demolinkdimos.android.network.models.rewards

/** The points-and-rewards settings. Ratios are "points:amount". */
data class RewardsData(
    val wc_points_rewards_earn_points_ratio: String = "1:1",
    val wc_points_rewards_earn_points_rounding: String = "round",
    val wc_points_rewards_single_product_message: String = "",
    val wc_points_rewards_cart_max_discount: String? = null,
    val wc_points_rewards_redeem_points_ratio: String? = null,
    val wc_points_rewards_cart_min_discount: String? = null
)

/** The body of an effective-discount request. */
data class EffectiveRewardsDiscountModel(val points: Int = 0, val cart_total: String? = null)
