/*
 * Fetches the default data and the init data from caller-given URLs, casting them to DefaultData
 * and JsonElement.
 */
package repository

import app.demolinkdimos.android.network.models.defaultData.DefaultData
import com.google.gson.JsonElement
import m5.QueryMap
import q5.ApiService

class SplashRepository(val apiService: ApiService) : QueryMap() {
    suspend fun getDefaultData(url: String) = SplashDefaultDataCoroutine(this, url) as DefaultData
    suspend fun getInitData(url: String) = SplashInitDataCoroutine(this, url) as JsonElement
}
