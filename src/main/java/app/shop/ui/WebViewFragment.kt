/*
 * Shows a web page. It inflates a layout whose root is a FrameLayout holding one browser view, and
 * once the view exists it loads the address from the fragment's "url" argument into that view.
 */
package app.shop.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.lifecycle.ViewModel
import app.demolinkdimos.android.R
import m5.BaseFragment
import m5.requiredView
import n5.WebViewBinding

/** Shows the page at the "url" argument. */
class WebViewFragment : BaseFragment<WebViewBinding, ViewModel>() {
    override fun getViewModelClass() = ViewModel::class.java

    override fun inflateBinding(inflater: LayoutInflater, container: ViewGroup?): WebViewBinding {
        val view = inflater.inflate(R.layout.fragment_web_view, container, false)
        return WebViewBinding(view as FrameLayout, view.requiredView(R.id.ams_browser))
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // A fragment with no arguments bundle throws IllegalStateException here, and a bundle
        // without "url" throws NullPointerException.
        binding.amsBrowser.loadUrl(requireArguments().getString("url")!!)
    }
}
