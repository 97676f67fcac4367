package a6

import android.app.Activity
import android.widget.LinearLayout
import app.demolinkdimos.android.network.models.defaultData.DefaultData

/** Stand-in for the app's banner-ad loader; not its code. There is no ad network here, so no ad is shown. */
class BannerAds(private val activity: Activity) {
    /** Would fill [top] and [bottom] with the ads [defaultData] sets for [page]; leaves them empty. */
    fun load(defaultData: DefaultData, page: String, top: LinearLayout, bottom: LinearLayout) {}
}
