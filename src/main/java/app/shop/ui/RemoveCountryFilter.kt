package app.shop.ui

import app.demolinkdimos.android.network.models.countries.CountryDataItem

/** Matches the country with this code. */
class RemoveCountryFilter(private val code: String) : (CountryDataItem) -> Boolean {
    override fun invoke(country: CountryDataItem) = country.code == code
}
