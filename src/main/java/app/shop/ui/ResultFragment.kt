/*
 * Shows one of two messages picked by the boolean argument is_success and hands the address button
 * to ClickHandler 14 with this fragment. Nothing is fetched; the outcome rests on the argument
 * alone.
 */
package app.shop.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.lifecycle.ViewModel
import app.demolinkdimos.android.R
import m5.BaseFragment
import m5.requiredView
import n5.ResultBinding
import v5.ClickHandler

/** The outcome of placing the order (argument is_success), with the way on to the addresses. */
class ResultFragment : BaseFragment<ResultBinding, ViewModel>() {
    override fun getViewModelClass() = ViewModel::class.java

    override fun inflateBinding(inflater: LayoutInflater, container: ViewGroup?): ResultBinding {
        val view = inflater.inflate(R.layout.result, container, false)
        fun <T : View> find(id: Int): T = view.requiredView(id)
        return ResultBinding(view as LinearLayout, find(R.id.btn_view_address), find(R.id.tv_result))
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Without arguments or without the key the value is false, so the failure message is the
        // default.
        val success = arguments?.getBoolean("is_success") ?: false
        binding.tvResult.setText(if (success) R.string.order_success else R.string.order_failed)
        binding.btnViewAddress.setOnClickListener(ClickHandler(14, this))
    }
}
