package a6

import app.demolinkdimos.android.network.models.defaultData.DefaultData

/** The configuration loaded at start, for code without a context. */
object AppData {
    var defaultData: DefaultData? = null
}
