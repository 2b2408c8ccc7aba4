/*
 * Turns the lat/lng dialog's two texts into a point using one of three notations: decimal degrees,
 * degrees-minutes-seconds, or degrees with decimal minutes. The two sexagesimal parsers share the
 * private degrees helper. It matches each whole text against its notation's regex and folds the
 * captured numbers into signed degrees. If either field fails, the whole parse returns null before
 * LatLng2 is built.
 */
package parsers

import app.address.LatLng2
import app.address.LatLngText

/**
 * Reads typed coordinates (the lat/lng dialog's two texts) in one notation: a point, or null (or a throw:
 * LatLng2 refuses values out of range) when the texts are not in that notation.
 */
interface LayerParser {
    fun parse(source: LatLngText): LatLng2?
}

/** Decimal degrees: "47.2692", "-11.4" (a comma works as the decimal point). */
class PrimaryLayerParser : LayerParser {
    override fun parse(source: LatLngText): LatLng2? {
        val latitude = source.latitude.trim().replace(',', '.').toDoubleOrNull() ?: return null
        val longitude = source.longitude.trim().replace(',', '.').toDoubleOrNull() ?: return null
        return LatLng2(latitude, longitude)
    }
}

/** Degrees, minutes and seconds: 47°16'9"N, 11 23 35.5 E. */
class SecondaryLayerParser : LayerParser {
    override fun parse(source: LatLngText): LatLng2? {
        val latitude = degrees(source.latitude, DMS, "S") ?: return null
        val longitude = degrees(source.longitude, DMS, "W") ?: return null
        return LatLng2(latitude, longitude)
    }
}

/** Degrees and decimal minutes: 47°16.15'N, 11 23.59 E. */
class FallbackLayerParser : LayerParser {
    override fun parse(source: LatLngText): LatLng2? {
        val latitude = degrees(source.latitude, DDM, "S") ?: return null
        val longitude = degrees(source.longitude, DDM, "W") ?: return null
        return LatLng2(latitude, longitude)
    }
}

/**
 * The groups are degrees with an optional minus, whole minutes, seconds with optional decimals,
 * and an optional hemisphere letter; a space may replace each symbol.
 */
private val DMS = Regex("""^(-?\d{1,3})[°\s]\s*(\d{1,2})['′\s]\s*(\d{1,2}(?:[.,]\d+)?)["″]?\s*([NSEWnsew])?$""")
private val DDM = Regex("""^(-?\d{1,3})[°\s]\s*(\d{1,2}(?:[.,]\d+)?)['′]?\s*([NSEWnsew])?$""")

/** The value in degrees; a negative degree or the southern/western hemisphere letter makes it negative. */
private fun degrees(text: String, notation: Regex, negativeHemisphere: String): Double? {
    // matchEntire requires the whole trimmed text to fit; groupValues holds the full match first,
    // and an empty string when the hemisphere is missing.
    val parts = notation.matchEntire(text.trim())?.groupValues ?: return null
    // Dropping the full match and the hemisphere leaves only numeric groups, which the regex
    // guarantees will parse.
    val numbers = parts.drop(1).dropLast(1).map { it.replace(',', '.').toDouble() }
    // Each later number is divided by 60 raised to its position: 47°16'9" gives 16/60 + 9/3600 =
    // 0.2692, and 47°16.15' gives 16.15/60 = 0.2692.
    val minutes = numbers.drop(1).foldIndexed(0.0) { index, sum, value -> sum + value / Math.pow(60.0, index + 1.0) }
    // Rejects fractions of one degree or more, such as 60 minutes, or 59'99" (0.9833 + 0.0275).
    if (minutes >= 1.0) return null
    val magnitude = Math.abs(numbers[0]) + minutes
    // The sign comes from the text, so "-0 30 0" still turns negative; a minus and a negative
    // letter together negate once, not twice.
    val negative = parts[1].startsWith("-") || parts.last().equals(negativeHemisphere, ignoreCase = true)
    return if (negative) -magnitude else magnitude
}
