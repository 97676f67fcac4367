package app.demolinkdimos.android.network.models.settings

class SettingsData : ArrayList<SettingsDataItem>()

/** A store setting; value is a String, or a list of Strings for country lists. */
data class SettingsDataItem(val id: String = "", val value: Any? = null)
