/*
 * Runs the rewards-settings and country-list requests on viewModelScope and publishes each result
 * in its own LiveData. Each fetch builds a call object from the repository and URL, casts its
 * untyped result, and wraps it with safeApiCall. The LiveData value is then assigned on the
 * scope's main dispatcher.
 */
package z5

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.demolinkdimos.android.network.models.countries.CountryDataItem
import app.demolinkdimos.android.network.models.rewards.RewardsData
import kotlinx.coroutines.launch
import m5.safeApiCall
import q5.Resource
import repository.AllCountriesCall
import repository.CartRepository
import repository.RewardsAndPointsCall

/** The cart screen's view model: the points-and-rewards settings and the country list. */
class CartPresenter(val repository: CartRepository) : ViewModel() {
    val rewardsResult = MutableLiveData<Resource<RewardsData>>()
    val countriesResult = MutableLiveData<Resource<List<CountryDataItem>>>()

    fun fetchPrSettings(url: String) {
        viewModelScope.launch {
            rewardsResult.value = safeApiCall { RewardsAndPointsCall(repository, url).invoke() as RewardsData }
        }
    }

    /**
     * Because of erasure, the cast to List<CountryDataItem> checks only that the result is a List,
     * not the type of its elements.
     */
    @Suppress("UNCHECKED_CAST")
    fun fetchCountries(url: String) {
        viewModelScope.launch {
            countriesResult.value = safeApiCall { AllCountriesCall(repository, url).invoke() as List<CountryDataItem> }
        }
    }
}
