package app.shop.ui

import app.demolinkdimos.android.network.models.countries.CountryDataItem

/** Matches the countries named in codes, one code or several separated by commas. */
class RemoveAllCountriesFilter(private val codes: String) : (CountryDataItem) -> Boolean {
    override fun invoke(country: CountryDataItem) = codes.split(",").any { it.trim() == country.code }
}
