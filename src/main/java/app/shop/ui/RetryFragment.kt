package app.shop.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.lifecycle.ViewModel
import androidx.lifecycle.lifecycleScope
import app.demolinkdimos.android.R
import app.demolinkdimos.android.ui.activities.HomeActivity
import kotlinx.coroutines.launch
import m5.BaseFragment
import m5.requiredView
import m5.safeApiCall
import n5.FragmentRetryBinding
import q5.ApiService
import q5.Resource
import repository.SplashRepository
import utils.baseUrl
import v5.ClickHandler

/**
 * Shown when the store could not be reached at start. Each opening asks the store for its
 * default data; once it answers, a new start screen replaces the back stack and loads the app,
 * otherwise the retry button opens this screen anew.
 */
class RetryFragment : BaseFragment<FragmentRetryBinding, ViewModel>() {
    override fun getViewModelClass() = ViewModel::class.java

    override fun inflateBinding(inflater: LayoutInflater, container: ViewGroup?): FragmentRetryBinding {
        val view = inflater.inflate(R.layout.fragment_retry, container, false)
        fun <T : View> find(id: Int): T = view.requiredView(id)
        return FragmentRetryBinding(view as LinearLayout, find(R.id.tv_message), find(R.id.progress_bar), find(R.id.btn_retry))
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.btnRetry.setOnClickListener(ClickHandler(7, this))
        viewLifecycleOwner.lifecycleScope.launch {
            val result = safeApiCall { SplashRepository(ApiService.create()).getDefaultData("$baseUrl/api/default") }
            binding.progressBar.visibility = View.GONE
            if (result is Resource.Success) {
                (requireActivity() as HomeActivity).run {
                    clearBackStack()
                    supportFragmentManager.beginTransaction().replace(R.id.fragment_container, SplashFragment()).commit()
                }
            } else {
                binding.tvMessage.visibility = View.VISIBLE
                binding.btnRetry.visibility = View.VISIBLE
            }
        }
    }
}
