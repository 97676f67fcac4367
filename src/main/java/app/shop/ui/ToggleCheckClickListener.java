/*
 * Toggles two checkout options in the field editor, with the action code choosing which. Action 0
 * flips shipToBillingAddress, then shows or hides the shipping container and sets its icon to
 * match. Any other action plays the tap animation on the auto-fill icon, flips
 * updateAccountChecked and sets that icon to match. Each branch reads the fragment's flag, writes
 * its negation and then updates the views, so after every click the icons follow the fragment's
 * fields.
 */
package app.shop.ui;

import android.content.Context;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import androidx.core.content.ContextCompat;

import app.demolinkdimos.android.R;
import databinding.AgreementBinding;

public final class ToggleCheckClickListener implements View.OnClickListener {
    public final int action;
    public final CheckoutFieldEditorFragment fragment;

    public ToggleCheckClickListener(CheckoutFieldEditorFragment checkoutFieldEditorFragment, int action) {
        this.action = action;
        this.fragment = checkoutFieldEditorFragment;
    }

    @Override
    public final void onClick(View view) {
        int action = this.action;
        CheckoutFieldEditorFragment checkoutFieldEditorFragment = this.fragment;
        switch (action) {
            case 0: {
                // When the flag is true, the click turns it off, hides the shipping fields and
                // shows the unchecked icon. When it is false, the fields show and the icon becomes
                // ic_tick, so a ticked box means the shipping fields are visible.
                boolean shipToBilling = checkoutFieldEditorFragment.shipToBillingAddress;
                if (shipToBilling) {
                    // Here !shipToBilling is always false, since this branch runs only when the
                    // flag was true.
                    checkoutFieldEditorFragment.shipToBillingAddress = !shipToBilling;
                    View container = checkoutFieldEditorFragment.getBinding().llContainerShipping;
                    // Hidden fields take no layout space.
                    container.setVisibility(View.GONE);
                    AgreementBinding binding = checkoutFieldEditorFragment.getBinding();
                    Context context = checkoutFieldEditorFragment.requireContext();
                    binding.shippingIcon.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.unchecked));
                    return;
                }
                // Reached only when the flag was false, so this writes true.
                checkoutFieldEditorFragment.shipToBillingAddress = !shipToBilling;
                View container = checkoutFieldEditorFragment.getBinding().llContainerShipping;
                container.setVisibility(View.VISIBLE);
                AgreementBinding binding = checkoutFieldEditorFragment.getBinding();
                Context context = checkoutFieldEditorFragment.requireContext();
                binding.shippingIcon.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_tick));
                return;
            }
            default: {
                AgreementBinding binding = checkoutFieldEditorFragment.getBinding();
                // Unlike the shipping toggle, this branch animates its icon before toggling.
                Animation animation = AnimationUtils.loadAnimation(checkoutFieldEditorFragment.requireContext(), R.anim.view_tap);
                binding.autoFillIcon.startAnimation(animation);
                // Same pattern as the shipping toggle: true becomes false with the unchecked icon,
                // and false becomes true with ic_tick, but no container visibility changes.
                boolean updateAccount = checkoutFieldEditorFragment.updateAccountChecked;
                if (updateAccount) {
                    checkoutFieldEditorFragment.updateAccountChecked = !updateAccount;
                    AgreementBinding iconBinding = checkoutFieldEditorFragment.getBinding();
                    Context context = checkoutFieldEditorFragment.requireContext();
                    iconBinding.autoFillIcon.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.unchecked));
                    return;
                }
                checkoutFieldEditorFragment.updateAccountChecked = !updateAccount;
                AgreementBinding iconBinding = checkoutFieldEditorFragment.getBinding();
                Context context = checkoutFieldEditorFragment.requireContext();
                iconBinding.autoFillIcon.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_tick));
                return;
            }
        }
    }
}
