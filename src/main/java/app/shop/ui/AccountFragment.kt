/*
 * Shows the create panel or the update panel according to AppUtils.isLoggedIn. Taps on the login
 * button and on the tick icon go to AccountToggleClickListener with cases 0 and 1, and each
 * listener gets this fragment. accountChecked is reset each time the view is created, so a
 * returning user starts unticked.
 */
package app.shop.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.fragment.app.activityViewModels
import a6.AppUtils
import app.demolinkdimos.android.R
import databinding.AccountBinding
import m5.BaseFragment
import m5.requiredView
import viewmodel.AccountViewModel

/**
 * The account choice: create an account (guest) or update it (signed in) with the checkout
 * details when the box is ticked, then log in.
 */
class AccountFragment : BaseFragment<AccountBinding, AccountViewModel>() {
    /** The activity's account flags, shared with checkout. */
    @JvmField val viewModel: Lazy<AccountViewModel> = activityViewModels()
    /**
     * This is public and the click listeners receive this fragment, so they can reach this flag.
     */
    @JvmField var accountChecked = false

    override fun getViewModelClass() = AccountViewModel::class.java

    override fun inflateBinding(inflater: LayoutInflater, container: ViewGroup?): AccountBinding {
        val view = inflater.inflate(R.layout.account, container, false)
        // A local helper: requiredView takes its view type from the AccountBinding parameter it
        // fills.
        fun <T : View> find(id: Int): T = view.requiredView(id)
        // The arguments follow AccountBinding's constructor order. The layout root must be a
        // LinearLayout, or the cast throws ClassCastException.
        return AccountBinding(
            view as LinearLayout, find(R.id.btn_login), find(R.id.check_icon), find(R.id.cl_create_account),
            find(R.id.cl_update_account)
        )
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        accountChecked = false
        // isLoggedIn needs AppUtils.initialize to have run first.
        val loggedIn = AppUtils.isLoggedIn
        binding.clCreateAccount.visibility = if (loggedIn) View.GONE else View.VISIBLE
        binding.clUpdateAccount.visibility = if (loggedIn) View.VISIBLE else View.GONE
        binding.btnLogin.setOnClickListener(AccountToggleClickListener(this, 0))
        binding.checkIcon.setOnClickListener(AccountToggleClickListener(this, 1))
    }
}
