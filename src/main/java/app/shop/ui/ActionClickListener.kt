package app.shop.ui

import android.view.View

/** Cart actions: 0 shop now (back to the catalogue), 1 remove the applied rewards discount. */
class ActionClickListener(private val fragment: CartFragment, private val action: Int) : View.OnClickListener {
    override fun onClick(view: View) {
        if (action == 0) {
            fragment.navigateTo(CategoryListFragment())
        } else {
            fragment.binding.tvRewardsAmount.text = ""
            fragment.cartViewModel.rewardsDiscount.value = 0F
            fragment.updateTotal()
        }
    }
}
