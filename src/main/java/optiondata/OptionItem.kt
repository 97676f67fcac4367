package optiondata

/** One choice of a single-choice list. */
data class OptionItem(val name: String)
