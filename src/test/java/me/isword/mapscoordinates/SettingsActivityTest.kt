/*
 * Runs SettingsActivity under Robolectric and checks its headers list, its five preference pages
 * and the Up button. open builds the activity from an intent whose EXTRA_SHOW_FRAGMENT names the
 * page to show, and with null it shows the headers list instead. page goes through open and
 * returns the one fragment that page holds, and summary reads a preference's summary from it as a
 * string. Values must be stored before a page is opened so that the page shows them when it is
 * built.
 */
package me.isword.mapscoordinates

import android.content.Intent
import android.preference.ListPreference
import android.preference.PreferenceActivity
import android.preference.PreferenceFragment
import android.preference.PreferenceManager
import android.support.v7.app.ActionBar
import me.isword.mapscoordinates.format.CoordinateFormatter
import org.junit.Assert.assertEquals
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** Job 14: the settings headers, their five pages, and Up. */
@RunWith(RobolectricTestRunner::class)
class SettingsActivityTest {
    private val app = RuntimeEnvironment.getApplication()

    private fun open(fragment: String? = null): SettingsActivity = Robolectric.buildActivity(SettingsActivity::class.java,
        Intent(app, SettingsActivity::class.java).putExtra(PreferenceActivity.EXTRA_SHOW_FRAGMENT, fragment)).setup().get()

    /**
     * single() throws unless exactly one fragment is present, so a page that builds none or
     * several fails here rather than in a later assertion.
     */
    private fun page(fragment: Class<*>) = open(fragment.name).fragmentManager.fragments.single() as PreferenceFragment

    private fun PreferenceFragment.summary(key: String) = findPreference(key).summary?.toString()

    @Test
    fun headersListTheFivePagesUnderAnActionBarWithUp() {
        val activity = open()
        // In headers mode the adapter's items are PreferenceActivity.Header objects, read here in
        // list order.
        val headers = (0 until activity.listAdapter.count).map { activity.listAdapter.getItem(it) as PreferenceActivity.Header }
        assertEquals(listOf("General", "Coordinates", "Sharing", "Data & sync", "About"),
            headers.map { it.getTitle(app.resources).toString() })
        // Masks the display options and passes only when the DISPLAY_HOME_AS_UP bit is set.
        assertTrue(activity.supportActionBar!!.displayOptions and ActionBar.DISPLAY_HOME_AS_UP != 0)
        // Opens each header's fragment by its class name, so the test fails if any listed page
        // cannot be shown.
        headers.forEach { page(Class.forName(it.fragment)) }
    }

    @Test
    fun eachPageShowsItsStoredListValuesAsSummaries() {
        for ((key, value) in listOf(R.string.pref_key_error_reporting to "0", R.string.pref_key_map_preview_type to "sat",
                R.string.pref_key_coordinates_format to "olc", R.string.pref_key_decimal_degrees_precision to "3",
                R.string.pref_key_include_title_in_shared_text to "-1", R.string.pref_key_include_title_in_copied_text to "1")) {
            Screens.setting(key, value)
        }
        // commit writes synchronously, so the value is stored before the Data & sync page is
        // built.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putString("sync_frequency", "15").commit()
        val general = page(SettingsActivity.GeneralPreferenceFragment::class.java)
        assertEquals("Ask", general.summary("error_reporting"))
        assertEquals("Satellite", general.summary("map_preview_type"))
        val coordinates = page(SettingsActivity.CoordinatesPreferenceFragment::class.java)
        assertEquals("Open Location Code", coordinates.summary("coordinates_format"))
        assertEquals("3", coordinates.summary("decimal_degrees_precision"))
        val sharing = page(SettingsActivity.SharingPreferenceFragment::class.java)
        assertEquals("Never", sharing.summary("include_title_in_shared_text"))
        assertEquals("Always", sharing.summary("include_title_in_copied_text"))
        assertEquals("15 minutes", page(SettingsActivity.DataSyncPreferenceFragment::class.java).summary("sync_frequency"))
        assertEquals("2.4.0 (31)", page(SettingsActivity.AboutPreferenceFragment::class.java).summary("app_version"))
    }

    @Test
    fun aChangedValueShowsInItsSummaryAndInTheFormat() {
        val precision = page(SettingsActivity.CoordinatesPreferenceFragment::class.java)
            .findPreference("decimal_degrees_precision") as ListPreference
        // What ListPreference does with the value picked in its dialog.
        if (precision.onPreferenceChangeListener.onPreferenceChange(precision, "4")) precision.value = "4"
        assertEquals("4", precision.summary)
        // With precision now 4, the "dec" format gives four decimals per coordinate, as in
        // 48.8584.
        assertEquals("48.8584, 2.2945", CoordinateFormatter.formatCoordinate(Screens.eiffel, "dec"))
    }

    @Test
    fun aFragmentOutsideTheListIsRefused() {
        val error = assertThrows(RuntimeException::class.java) { open("me.isword.mapscoordinates.OtherFragment") }
        // The refusal may reach the test wrapped in other exceptions, so this walks the cause
        // chain and passes if any message contains "Invalid fragment". error.toString() becomes
        // the failure message.
        assertTrue(error.toString(), generateSequence<Throwable>(error) { it.cause }.any { "Invalid fragment" in it.message.orEmpty() })
    }

    @Test
    fun upLeavesForTheParent() {
        val activity = open()
        // Clicking android.R.id.home stands for pressing Up, and the activity must then be
        // finishing.
        shadowOf(activity).clickMenuItem(android.R.id.home)
        assertTrue(activity.isFinishing)
    }
}
