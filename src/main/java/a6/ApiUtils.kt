package a6

import java.util.Locale
import kotlin.math.ceil
import kotlin.math.floor
import kotlin.math.roundToInt

object ApiUtils {
    /** The number in value, passed through format, e.g. "1.005" with "%.2f" gives 1.0. */
    fun parseFormatted(value: String, format: String): Double =
        String.format(Locale.ENGLISH, format, value.toDouble()).toDouble()

    /** Whole points by the store's rounding mode: "ceil"/"up", "floor"/"down", else to nearest. */
    fun roundPoints(amount: Double, roundingMode: String): Int = when (roundingMode) {
        "ceil", "up" -> ceil(amount).toInt()
        "floor", "down" -> floor(amount).toInt()
        else -> amount.roundToInt()
    }
}
