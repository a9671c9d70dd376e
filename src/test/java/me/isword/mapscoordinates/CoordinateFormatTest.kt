/*
 * Checks each coordinate format by calling CoordinateFormatter.formatCoordinate directly with a
 * fixed title, so only the format key and the stored settings decide the text. Settings are
 * written to the default shared preferences before a call, and the next call already reflects
 * them.
 */
package me.isword.mapscoordinates

import android.preference.PreferenceManager
import me.isword.mapscoordinates.format.CoordinateFormatter
import org.junit.Assert.assertEquals
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import kotlin.math.abs

/** The formats behind job 4, through CoordinateFormatter as the spinner and the actions call it. */
@RunWith(RobolectricTestRunner::class)
class CoordinateFormatTest {
    private fun format(latitude: Double, longitude: Double, format: String?) =
        CoordinateFormatter.formatCoordinate(TitleAndLocation(latitude, longitude, "Place"), format)

    @Test
    fun decimalTakesItsPrecisionFromTheSettingAndIsTheFallback() {
        // The default precision is six places. Setting "2" rounds to 48.86, 2.29. A value that is
        // not a number, such as "six", falls back to six places, and so do an unknown key ("utm")
        // and null.
        assertEquals("48.858370, 2.294481", format(48.8583701, 2.2944813, "dec"))
        Screens.setting(R.string.pref_key_decimal_degrees_precision, "2")
        assertEquals("48.86, 2.29", format(48.8583701, 2.2944813, "dec"))
        Screens.setting(R.string.pref_key_decimal_degrees_precision, "six")
        assertEquals("48.858370, 2.294481", format(48.8583701, 2.2944813, "dec"))
        assertEquals("48.858370, 2.294481", format(48.8583701, 2.2944813, "utm"))
        assertEquals("48.858370, 2.294481", format(48.8583701, 2.2944813, null))
    }

    @Test
    fun dmsAndAdmsShowEachHemisphereAndRollSecondsOver() {
        // Each expected string is the dms result, a bar, then the adms result. The last point
        // shows the carry: 10.99999° is 0.99999 × 60 = 59.9994 minutes, and 0.9994 × 60 = 59.96
        // seconds rounds to 60.0, which rolls up to 11°00'00.0". Minutes pad to two digits, as in
        // 74°02'.
        for ((point, expected) in listOf(
            (48.8583701 to 2.2944813) to "N48°51'30.1\", E2°17'40.1\"|48°51'30.1\"N, 2°17'40.1\"E",
            (-33.8567844 to 151.2152967) to "S33°51'24.4\", E151°12'55.1\"|33°51'24.4\"S, 151°12'55.1\"E",
            (40.6892494 to -74.0445004) to "N40°41'21.3\", W74°02'40.2\"|40°41'21.3\"N, 74°02'40.2\"W",
            (-22.951916 to -43.2104872) to "S22°57'06.9\", W43°12'37.8\"|22°57'06.9\"S, 43°12'37.8\"W",
            (10.99999 to -20.99999) to "N11°00'00.0\", W21°00'00.0\"|11°00'00.0\"N, 21°00'00.0\"W")) {
            assertEquals(expected, format(point.first, point.second, "dms") + "|" + format(point.first, point.second, "adms"))
        }
        val app = RuntimeEnvironment.getApplication()
        // commit writes synchronously, so the very next format call already drops the comma.
        PreferenceManager.getDefaultSharedPreferences(app).edit()
            .putBoolean(app.getString(R.string.pref_key_include_comma_in_dms), false).commit()
        assertEquals("N48°51'30.1\" E2°17'40.1\"", format(48.8583701, 2.2944813, "dms"))
    }

    @Test
    fun mgrsGivesZoneBandSquareAndMetresAndRefusesPointsOutOfRange() {
        for ((point, expected) in listOf(
            (48.8583701 to 2.2944813) to "31UDQ4825011951", (-33.8567844 to 151.2152967) to "56HLH3490052290",
            (40.6892494 to -74.0445004) to "18TWL8073504700", (-22.951916 to -43.2104872) to "23KPQ8347760685",
            (-16.5 to -68.15) to "19KEB9071675564", (-0.5 to -78.5) to "17MQV7826544681",
            (-32.5 to -60.7) to "20HQK1608401809")) {
            val mgrs = format(point.first, point.second, "mgrs")
            // Zone, band and 100 km square must match exactly. Easting and northing, five digits
            // each, may differ by up to 2.
            assertEquals(expected.take(5), mgrs.take(5))
            assertTrue(mgrs, abs(mgrs.substring(5, 10).toInt() - expected.substring(5, 10).toInt()) <= 2)
            assertTrue(mgrs, abs(mgrs.substring(10).toInt() - expected.substring(10).toInt()) <= 2)
        }
        // A latitude above 90 and a longitude of 180 both make the formatter throw
        // IllegalArgumentException.
        assertThrows(IllegalArgumentException::class.java) { format(90.5, 10.0, "mgrs") }
        assertThrows(IllegalArgumentException::class.java) { format(10.0, 180.0, "mgrs") }
    }

    @Test
    fun olcEncodesThePoint() {
        assertEquals("8FW4V75V+8Q", format(48.8583701, 2.2944813, "olc"))
    }
}
