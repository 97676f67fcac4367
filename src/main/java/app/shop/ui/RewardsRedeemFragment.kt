/*
 * Turns an entered number of points into a cart discount. On view creation it reads the user's
 * points as the upper bound and fetches the store's points settings, whose minimum discount,
 * converted through the redeem ratio, gives the lower bound. Submitting asks the store what
 * discount those points earn on the cart total; on success the discount is left on the
 * activity-wide cart model, which OrderFragment sends as a negative fee line when its whole part
 * is above 0.
 */
package app.shop.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.lifecycleScope
import a6.AppUtils
import app.demolinkdimos.android.R
import app.demolinkdimos.android.network.models.rewards.EffectiveRewardsDiscountModel
import app.demolinkdimos.android.network.models.rewards.RewardsData
import app.ui.listeners.ClickDispatcher
import databinding.RewardsBinding
import kotlin.math.roundToInt
import kotlinx.coroutines.launch
import m5.BaseFragment
import m5.requiredView
import m5.safeApiCall
import q5.ApiService
import q5.CartStorage
import q5.Resource
import repository.CartRepository
import repository.RewardsRepository
import repository.getEffectiveDiscount
import z5.CartPresenter
import z5.CartViewModel

/**
 * Redeems the user's points for a cart discount. At most the points the user has, at least the
 * points worth the store's minimum discount; ClickDispatcher 11 checks the entry.
 */
class RewardsRedeemFragment : BaseFragment<RewardsBinding, CartPresenter>() {
    private val cartViewModel: CartViewModel by activityViewModels()
    /**
     * The user's profile points, 0 when there is no profile.
     */
    @JvmField var maxPoints = 0
    /**
     * Stays 0 until settings arrive with a readable minimum discount.
     */
    @JvmField var minPoints = 0
    @JvmField var rewardsData: RewardsData? = null

    companion object {
        /** The points worth discount at a "points:amount" ratio, e.g. 7.5 at "100:1" gives "750". */
        @JvmStatic
        fun formatPoints(discount: Float, redeemRatio: String?): String {
            // Missing or unreadable parts count as 1, so without a ratio the points equal the
            // discount rounded, e.g. 2.4 gives "2".
            val ratio = redeemRatio?.split(":")
            val points = ratio?.getOrNull(0)?.toFloatOrNull() ?: 1F
            val amount = ratio?.getOrNull(1)?.toFloatOrNull() ?: 1F
            return (discount * points / amount).roundToInt().toString()
        }
    }

    override fun createRepository() = CartRepository(ApiService.create())
    override fun getViewModelClass() = CartPresenter::class.java

    override fun inflateBinding(inflater: LayoutInflater, container: ViewGroup?): RewardsBinding {
        val view = inflater.inflate(R.layout.fragment_rewards_redeem, container, false)
        fun <T : View> find(id: Int): T = view.requiredView(id)
        return RewardsBinding(
            view as LinearLayout, find(R.id.btn_redeem), find(R.id.et_points), find(R.id.progress_bar), find(R.id.tv_error)
        )
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        maxPoints = CartStorage.getUserProfile(requireContext())?.points ?: 0
        binding.etPoints.hint = getString(R.string.rewards_points_hint, maxPoints)
        binding.btnRedeem.setOnClickListener(ClickDispatcher(11, this))

        viewModel.rewardsResult.observe(viewLifecycleOwner) { result ->
            if (result is Resource.Success) {
                rewardsData = result.data
                // E.g. minimum "5" at "100:1" gives 500 points; without a readable minimum the
                // bound is left as it was.
                val minDiscount = result.data.wc_points_rewards_cart_min_discount?.toFloatOrNull()
                if (minDiscount != null) {
                    minPoints = formatPoints(minDiscount, result.data.wc_points_rewards_redeem_points_ratio).toInt()
                }
            }
        }
        val defaultData = CartStorage.getInstance().loadDefaultData(requireContext())
        viewModel.fetchPrSettings(defaultData.api_version_info?.api_ams_wc_get_pr_settings?.apiUrl!!)
    }

    /**
     * Used on a failed redeem: the progress bar is hidden and the message is shown in tvError.
     */
    fun showError(message: String) {
        binding.progressBar.visibility = View.GONE
        binding.tvError.text = message
        binding.tvError.visibility = View.VISIBLE
    }

    fun submitRedeem() {
        binding.tvError.visibility = View.GONE
        val points = binding.etPoints.text.toString().toInt()
        // Each line's parsed price times its quantity, summed, e.g. 2 × 10 plus 1 × 5 gives 25,
        // sent as "25.0".
        val cartTotal = CartStorage.getInstance().loadCart(requireContext())
            .map { AppUtils.parsePrice(requireContext(), it.price) * it.quantity }.sum()
        viewLifecycleOwner.lifecycleScope.launch {
            val result = safeApiCall {
                RewardsRepository(ApiService.create())
                    .getEffectiveDiscount(null, EffectiveRewardsDiscountModel(points, cartTotal.toString()))
            }
            if (result is Resource.Success) {
                // OrderFragment reads these two values when it builds the order, e.g. 500 points
                // and discount 5 become a fee named "500 points" with total "-5".
                cartViewModel.points = points
                cartViewModel.rewardsDiscount.value = result.data.asJsonObject.get("discount").asFloat
                parentFragmentManager.popBackStack()
            } else {
                showError(getString(R.string.rewards_redeem_failed))
                // The entry is enabled again so another amount can be tried.
                binding.etPoints.isEnabled = true
            }
        }
    }
}
