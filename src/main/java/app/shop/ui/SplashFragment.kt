package app.shop.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import app.demolinkdimos.android.R
import app.demolinkdimos.android.network.models.cart.CartProductItem
import app.ui.listeners.ClickDispatcher
import databinding.SplashBinding
import m5.BaseFragment
import m5.requiredView
import q5.ApiService
import q5.Resource
import repository.SplashRepository
import z5.SplashViewModel

/** The first screen: loads the store's default data, then opens the home screen. */
class SplashFragment : BaseFragment<SplashBinding, SplashViewModel>() {
    override fun createRepository() = SplashRepository(ApiService.create())
    override fun getViewModelClass() = SplashViewModel::class.java

    override fun inflateBinding(inflater: LayoutInflater, container: ViewGroup?): SplashBinding {
        val view = inflater.inflate(R.layout.fragment_splash, container, false)
        return SplashBinding(view as LinearLayout, view.requiredView(R.id.progress_bar), view.requiredView(R.id.btn_retry))
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val load = ClickDispatcher(8, this)
        binding.btnRetry.setOnClickListener(load)
        // Back under the retry screen after a failure, it leaves the retrying to that screen.
        if (viewModel.defaultDataV2LiveData.value !is Resource.Failure) load.onClick(binding.btnRetry)
    }

    /** Offline: the stored cart, when there is one; the retry button stays. */
    fun showCart(items: ArrayList<CartProductItem>) {
        binding.progressBar.visibility = View.GONE
        binding.btnRetry.visibility = View.VISIBLE
        if (items.isNotEmpty()) navigateTo(CartFragment())
    }
}
