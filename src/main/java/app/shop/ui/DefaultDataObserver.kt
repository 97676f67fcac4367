/*
 * Handles the splash screen's default-data load. On success it saves the data to CartStorage and
 * AppData and puts the category list in place of the splash. On failure it shows the message and
 * opens the retry screen.
 */
package app.shop.ui

import android.view.View
import androidx.lifecycle.Observer
import a6.AppData
import app.demolinkdimos.android.network.models.defaultData.DefaultData
import q5.CartStorage
import q5.Resource
import utils.showToast

/** Stores the loaded default data and opens the home screen; a failure offers a retry. */
class DefaultDataObserver(private val fragment: SplashFragment) : Observer<Resource<DefaultData>> {
    override fun onChanged(result: Resource<DefaultData>?) {
        // The spinner is hidden for every delivery, including a null one.
        fragment.binding.progressBar.visibility = View.GONE
        when (result) {
            is Resource.Success -> {
                CartStorage.getInstance().saveDefaultData(fragment.requireContext(), result.data)
                AppData.defaultData = result.data
                // The replace is not added to the back stack, so Back from the category list does
                // not return to the splash.
                fragment.parentFragmentManager.beginTransaction()
                    .replace(fragment.id, CategoryListFragment()).commit()
            }
            is Resource.Failure -> {
                fragment.showToast(result.message ?: "")
                fragment.navigateTo(RetryFragment())
            }
            null -> {}
        }
    }
}
