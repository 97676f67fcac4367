/*
 * Handles the add-to-cart tap on the product variant screen and does nothing when clickable is
 * false. A variable product with attributes must pass the view model's selection check: a valid
 * selection is added to the cart. Otherwise the error view plays the error animation and a toast
 * shows the variation_data_empty text followed by the check's second value. Failing that, an
 * external product with a non-empty URL opens that URL in a WebViewFragment. Every remaining case
 * adds the product details to the cart.
 */
package app.shop.ui;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import app.demolinkdimos.android.R;
import app.demolinkdimos.android.network.models.asyncDashboard.Value;
import viewmodel.ProductVariantViewModel;
import yi.ToastUtils;

import kotlin.jvm.internal.Intrinsics;

import java.util.Collection;

public final class ProductVariantClickListener implements View.OnClickListener {
    public final boolean clickable;
    public final ProductVariantFragment fragment;
    public final Value details;

    public ProductVariantClickListener(boolean clickable, ProductVariantFragment productVariantFragment, Value value) {
        this.clickable = clickable;
        this.fragment = productVariantFragment;
        this.details = value;
    }

    @Override
    public final void onClick(View view) {
        ProductVariantFragment productVariantFragment = this.fragment;
        Value value = this.details;
        if (this.clickable) {
            Collection attributes = productVariantFragment.getViewModel().getAttributes();
            boolean isVariable = productVariantFragment.isVariable;
            // Starts true and is cleared only when the external URL is empty; it matters only for
            // external products.
            boolean hasExternalUrl = true;
            // Both conditions are needed, so a variable product with no attributes skips
            // validation and falls through to the external and cart steps.
            if (isVariable && !attributes.isEmpty()) {
                ProductVariantViewModel productVariantViewModel = productVariantFragment.getViewModel();
                Context requireContext = productVariantFragment.requireContext();
                // The pair's first value says whether the selection is valid, and its second is
                // the text appended to the toast.
                kotlin.Pair result = productVariantViewModel.validateSelection(requireContext);
                if (((Boolean) result.getFirst()).booleanValue()) {
                    productVariantFragment.addToCart(value);
                    return;
                }
                Animation loadAnimation = AnimationUtils.loadAnimation(productVariantFragment.requireContext(), R.anim.error_animation);
                productVariantFragment.getBinding().variantErrorView.startAnimation(loadAnimation);
                ToastUtils.makeToast(productVariantFragment.requireContext(), productVariantFragment.getString(R.string.variation_data_empty) + ((String) result.getSecond())).show();
                return;
            }
            // External products with a URL open it instead of being added to the cart
            if (Intrinsics.areEqual(productVariantFragment.getViewModel().getProduct().getType(), "external")) {
                // A URL of length 0 leaves the product to be added to the cart instead;
                // getExternal_url must not return null here, or length() throws.
                if (productVariantFragment.getViewModel().getProduct().getExternal_url().length() <= 0) {
                    hasExternalUrl = false;
                }
                if (hasExternalUrl) {
                    WebViewFragment webViewFragment = new WebViewFragment();
                    Bundle bundle = new Bundle();
                    bundle.putString("url", productVariantFragment.getViewModel().getProduct().getExternal_url());
                    webViewFragment.setArguments(bundle);
                    productVariantFragment.navigateTo(webViewFragment);
                    return;
                }
            }
            // Reached for non-external products that skipped validation and for external products
            // with an empty URL.
            productVariantFragment.addToCart(value);
        }
    }
}
