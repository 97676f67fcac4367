/*
 * Holds the splash screen's v1 and v2 default data and its init JSON as Resources. The two
 * default-data fields are @JvmField, so Java reads them as plain fields.
 */
package z5

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.demolinkdimos.android.network.models.defaultData.DefaultData
import com.google.gson.JsonElement
import q5.Resource
import repository.SplashRepository

class SplashViewModel(val repository: SplashRepository) : ViewModel() {
    @JvmField val defaultDataV1LiveData = MutableLiveData<Resource<DefaultData>>()
    @JvmField val defaultDataV2LiveData = MutableLiveData<Resource<DefaultData>>()
    val initDataLiveData = MutableLiveData<Resource<JsonElement>>()
}
