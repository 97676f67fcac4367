/*
 * Exposes the dashboard result as observable state; asyncDashboardContinuation writes into it,
 * replacing any earlier value.
 */
package z5

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.demolinkdimos.android.network.models.asyncDashboard.DashboardData
import q5.Resource
import repository.HomeRepository

class HomeViewModel(val repository: HomeRepository) : ViewModel() {

    val dashboardLiveData: MutableLiveData<Resource<DashboardData>> = MutableLiveData()
}
