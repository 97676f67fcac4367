/*
 * A country with its code, and its states, each a name and code.
 */
package app.demolinkdimos.android.network.models.countries

data class CountryDataItem(val name: String = "", val code: String = "", val states: List<State> = ArrayList())

data class State(val name: String = "", val code: String = "")
