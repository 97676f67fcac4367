/*
 * Routes two buttons on the category list. Action 0 opens the category product list, building its
 * request URL from the fragment's loaded default data. Any other action opens the cart. The URL is
 * the categories endpoint followed by "?category=" with nothing after it. It goes into the
 * arguments bundle under category_url, together with a fixed title under category_title.
 */
package app.shop.ui;

import android.os.Bundle;
import android.view.View;

import app.demolinkdimos.android.network.models.defaultData.ApiAmsWcGetAllCategories;
import app.demolinkdimos.android.network.models.defaultData.ApiVersionInfo;
import app.demolinkdimos.android.network.models.defaultData.DefaultData;

import kotlin.jvm.internal.Intrinsics;

public final class CategoryClickListener implements View.OnClickListener {
    public final int action;
    public final CategoryListFragment fragment;

    public CategoryClickListener(CategoryListFragment categoryListFragment, int action) {
        this.action = action;
        this.fragment = categoryListFragment;
    }

    @Override
    public final void onClick(View view) {
        int action = this.action;
        CategoryListFragment categoryListFragment = this.fragment;
        switch (action) {
            case 0: {
                CategoryProductsFragment categoryProductsFragment = new CategoryProductsFragment();
                Bundle bundle = new Bundle();
                StringBuilder builder = new StringBuilder();
                DefaultData defaultData = categoryListFragment.defaultData;
                String apiUrl = null;
                // defaultData must be assigned before this click; otherwise the Intrinsics call
                // throws UninitializedPropertyAccessException, and the throw null after it is
                // never reached.
                if (defaultData == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("defaultData");
                    throw null;
                }
                ApiVersionInfo api_version_info = defaultData.getApi_version_info();
                // If api_version_info or its categories entry is null, apiUrl stays null, and
                // StringBuilder.append writes the text "null", giving "null?category=".
                if (api_version_info != null) {
                    ApiAmsWcGetAllCategories api_ams_wc_get_all_categories = api_version_info.getApi_ams_wc_get_all_categories();
                    if (api_ams_wc_get_all_categories != null) {
                        apiUrl = api_ams_wc_get_all_categories.getApiUrl();
                    }
                }
                // For an apiUrl of "/categories" the stored value is "/categories?category=".
                bundle.putString("category_url", builder.append(apiUrl).append("?category=").toString());
                bundle.putString("category_title", "Product Categories");
                categoryProductsFragment.setArguments(bundle);
                categoryListFragment.navigateTo(categoryProductsFragment);
                return;
            }
            default: {
                categoryListFragment.navigateTo(new CartFragment());
                return;
            }
        }
    }
}
