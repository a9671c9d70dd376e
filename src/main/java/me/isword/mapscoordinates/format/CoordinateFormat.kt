package me.isword.mapscoordinates.format

import me.isword.mapscoordinates.Application
import me.isword.mapscoordinates.R
import me.isword.mapscoordinates.TitleAndLocation
import java.util.Locale

/**
 * Decimal degrees at the set precision. In a locale with a dot separator, precision 2 turns
 * 48.8583701, 2.2944813 into "48.86, 2.29".
 */
fun TitleAndLocation.formatLocation(): String {
    // Returns an empty string when the preference store or resources aren't available yet.
    val prefs = Application.preferenceStore ?: return ""
    val resources = Application.appResources ?: return ""

    // The precision is stored as a string, and a non-numeric value falls back to 6. With 6 the
    // format is "%.6f, %.6f". The default locale may use a comma as the decimal separator.
    val precision = (prefs.getPref(resources.getString(R.string.pref_key_decimal_degrees_precision), "6") as String).toIntOrNull() ?: 6
    val format = "%.${precision}f, %.${precision}f"
    return String.format(Locale.getDefault(), format, latitude, longitude)
}
