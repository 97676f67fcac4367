/*
 * Lets the user review the product held in CartStorage.selectedProductDetails. Store settings
 * decide whether the rating bar appears; a signed-in user's name and email come from the stored
 * profile and their fields are hidden. Submit goes to ClickHandler 9, and reviewLiveData reports
 * the outcome.
 */
package app.shop.ui

import a6.AppUtils
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.core.os.bundleOf
import app.demolinkdimos.android.R
import app.demolinkdimos.android.network.models.defaultData.DefaultData
import m5.BaseFragment
import m5.requiredView
import n5.ReviewBinding
import q5.ApiService
import q5.CartStorage
import q5.Resource
import repository.ReviewsRepository
import utils.showToast
import v5.ClickHandler
import z5.ProductReviewViewModel

/** A review of the selected product: rating, text, and name and email for guests. */
class ReviewFragment : BaseFragment<ReviewBinding, ProductReviewViewModel>() {
    /**
     * Set in onViewCreated; reading it earlier throws.
     */
    lateinit var defaultData: DefaultData
    /**
     * True only if a store setting with id woocommerce_enable_review_rating has the value "yes";
     * no settings means false.
     */
    var ratingEnabled = false
    override fun createRepository() = ReviewsRepository(ApiService.create())
    override fun getViewModelClass() = ProductReviewViewModel::class.java

    override fun inflateBinding(inflater: LayoutInflater, container: ViewGroup?): ReviewBinding {
        val view = inflater.inflate(R.layout.review, container, false)
        fun <T : View> find(id: Int): T = view.requiredView(id)
        return ReviewBinding(
            view as LinearLayout, find(R.id.tv_product), find(R.id.rb_review), find(R.id.review),
            find(R.id.til_name), find(R.id.name), find(R.id.til_email), find(R.id.email), find(R.id.btn_submit)
        )
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        defaultData = CartStorage.getInstance().loadDefaultData(requireContext())
        ratingEnabled = defaultData.settings.orEmpty()
            .any { it.id == "woocommerce_enable_review_rating" && it.value == "yes" }
        binding.rbReview.visibility = if (ratingEnabled) View.VISIBLE else View.GONE
        binding.tvProduct.text = CartStorage.getInstance().selectedProductDetails.first?.name

        if (AppUtils.isLoggedIn) {
            CartStorage.getUserProfile(requireContext())?.let {
                // Missing name parts are skipped, e.g. first name "Ana" with no last name gives
                // "Ana".
                binding.name.setText(listOfNotNull(it.first_name, it.last_name).joinToString(" "))
                binding.email.setText(it.email)
            }
            // The fields are only hidden, so they keep the prefilled text.
            binding.tilName.visibility = View.GONE
            binding.tilEmail.visibility = View.GONE
        }
        binding.btnSubmit.setOnClickListener(ClickHandler(9, this))

        // On success a confirmation popup is shown and this screen is popped; a failure shows its
        // message, or a generic one, as a toast; null is ignored.
        viewModel.reviewLiveData.observe(viewLifecycleOwner) { result ->
            when (result) {
                is Resource.Success -> {
                    val message = getString(R.string.review_submitted)
                    PopupDialogFragment().apply { arguments = bundleOf("message" to message) }.show(parentFragmentManager, null)
                    parentFragmentManager.popBackStack()
                }
                is Resource.Failure -> showError(result.message ?: getString(R.string.some_error_occured))
                null -> {}
            }
        }
    }

    fun showError(message: String) = showToast(message)
}
