/*
 * Handles two kinds of clicks on the account screen, chosen by the action code fixed at
 * construction. Action 0 writes the create-account and update-account flags into the shared view
 * model and then moves to the login screen. Any other action flips the fragment's accountChecked
 * flag and swaps the check icon to match. accountChecked is the state both branches share, so
 * action 0 sees whatever the last toggle click left there.
 */
package app.shop.ui;

import android.content.Context;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import androidx.core.content.ContextCompat;

import app.demolinkdimos.android.R;
import databinding.AccountBinding;
import viewmodel.AccountViewModel;

public final class AccountToggleClickListener implements View.OnClickListener {
    /**
     * Selects the branch in onClick: 0 continues to login, and any other value toggles the
     * checkbox.
     */
    public final int action;
    public final AccountFragment fragment;

    public AccountToggleClickListener(AccountFragment accountFragment, int action) {
        this.action = action;
        this.fragment = accountFragment;
    }

    @Override
    public final void onClick(View view) {
        int action = this.action;
        AccountFragment accountFragment = this.fragment;
        switch (action) {
            case 0: {
                kotlin.Lazy viewModel = accountFragment.viewModel;
                AccountViewModel createValue = (AccountViewModel) viewModel.getValue();
                View createAccountView = accountFragment.getBinding().clCreateAccount;
                // Create-account is enabled only when its section is visible
                // and the box is checked. For example, if the section is GONE and the box is
                // checked, the result is false.
                boolean createAccount = createAccountView.getVisibility() == View.VISIBLE && accountFragment.accountChecked;
                createValue.createAccountEnabled.setValue(createAccount);
                // The same lazily created view model is read again. Update-account uses the same
                // rule as create-account, so a hidden update section gives false even when the box
                // is checked.
                AccountViewModel updateValue = (AccountViewModel) viewModel.getValue();
                View updateAccountView = accountFragment.getBinding().clUpdateAccount;
                boolean updateAccount = updateAccountView.getVisibility() == View.VISIBLE && accountFragment.accountChecked;
                updateValue.updateAccountEnabled.setValue(updateAccount);
                // Both flags are written before navigating, so they are already set when
                // LoginFragment is shown.
                accountFragment.navigateTo(new LoginFragment());
                return;
            }
            default: {
                AccountBinding binding = accountFragment.getBinding();
                // The tap animation plays on every toggle, whichever way the flag moves.
                Animation animation = AnimationUtils.loadAnimation(accountFragment.requireContext(), R.anim.view_tap);
                binding.checkIcon.startAnimation(animation);
                // The flag and the icon change together: true becomes false with the unchecked
                // drawable, and false becomes true with ic_tick, so after this click the icon
                // matches accountChecked.
                if (accountFragment.accountChecked) {
                    accountFragment.accountChecked = false;
                    AccountBinding iconBinding = accountFragment.getBinding();
                    Context context = accountFragment.requireContext();
                    iconBinding.checkIcon.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.unchecked));
                } else {
                    accountFragment.accountChecked = true;
                    AccountBinding iconBinding = accountFragment.getBinding();
                    Context context = accountFragment.requireContext();
                    iconBinding.checkIcon.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_tick));
                }
                return;
            }
        }
    }
}
