/*
 * Opens the location screen as Android would, from shared text or from the in-app handoff. It
 * checks the name shown, the reaction to unreadable input, the format spinner and the map preview
 * request. Link lookups go to MapsWebStub serving its PLACES set. Error reports are counted as
 * error-level log lines under the Crashlytics tag.
 */
package me.isword.mapscoordinates

import android.content.DialogInterface
import android.net.Uri
import android.preference.PreferenceManager
import android.support.v7.app.AlertDialog
import android.util.Log
import android.view.View
import android.widget.Spinner
import android.widget.TextView
import com.squareup.picasso.Picasso
import com.squareup.picasso.Request
import com.squareup.picasso.RequestHandler
import mapsweb.MapsWebStub
import me.isword.mapscoordinates.Screens.name
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLog
import org.robolectric.shadows.ShadowToast
import java.util.concurrent.CopyOnWriteArrayList

/** Jobs 1 to 4 and 15: what the location screen shows for a shared link, a saved place or bad input. */
@RunWith(RobolectricTestRunner::class)
class LocationScreenTest {
    private val app = RuntimeEnvironment.getApplication()

    private fun reports() = ShadowLog.getLogsForTag("Crashlytics").count { it.type == Log.ERROR }

    @Test
    fun sharedLinkOfEachKindShowsItsPlace() {
        // First proves that the package manager sends a text/plain ACTION_SEND to
        // SingleLocationActivity, so the direct opens below match a real share.
        val resolved = app.packageManager.resolveActivity(Screens.share("x"), 0)!!.activityInfo.name
        assertEquals(SingleLocationActivity::class.java.name, resolved)
        val stub = MapsWebStub.start(MapsWebStub.PLACES)
        try {
            // Covers short links, app links, cid, a q= coordinate pair, ftid and a full place URL.
            // A link with only coordinates shows them as its name, "-22.951916,-43.2104872".
            for ((text, name) in listOf(
                "Look at http://goo.gl/maps/eiffel1" to "Eiffel Tower",
                "http://maps.app.goo.gl/SydneyApp2" to "Sydney Opera House",
                "http://maps.google.com/?cid=9154963613934532218" to "Statue of Liberty",
                "http://www.google.com/maps?q=-22.951916%2C-43.2104872" to "-22.951916,-43.2104872",
                "http://maps.google.com/?q=Cristo&ftid=0x9bd58a0cdc1487:0x4a7e6cf1a4f04c4d" to "Christ the Redeemer",
                "https://www.google.com/maps/place/Eiffel+Tower/@48.858,2.294,17z/data=!3m1!4b1!4m5!3m4" +
                    "!1s0x47e66e2964e34e2d:0x8ddca9ee380ef7e0!8m2!3d48.8583701!4d2.2944813" to "Eiffel Tower")) {
                val activity = Screens.open(Screens.share(text))
                assertEquals(text, name, activity.name())
                // Once the place is resolved, the progress bar is hidden and saving is offered.
                assertEquals(View.GONE, activity.findViewById<View>(R.id.progressBar).visibility)
                assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.button_save).visibility)
            }
        } finally {
            // Stopping in finally keeps the server from outliving a failed assertion.
            stub.stop()
        }
    }

    @Test
    fun unrecognisedInputFollowsTheErrorReportingSetting() {
        // Setting "1" reports without asking and "-1" never reports. In both cases the screen
        // toasts and finishes at once.
        for (setting in listOf("1", "-1")) {
            Screens.setting(R.string.pref_key_error_reporting, setting)
            val before = reports()
            val activity = Screens.open(Screens.share("no link here"))
            assertTrue(ShadowToast.showedToast("Input can't be recognized."))
            assertTrue(activity.isFinishing)
            // before is read in each round, so each round counts only its own report.
            assertEquals(if (setting == "1") before + 1 else before, reports())
        }
        assertTrue(ShadowToast.showedToast("Consider enabling error reporting"))

        // With "0" the screen asks first and stays open until answered. The negative button
        // reports nothing, while the positive and neutral buttons report once each.
        for ((button, reported) in listOf(DialogInterface.BUTTON_NEGATIVE to 0, DialogInterface.BUTTON_POSITIVE to 1,
                DialogInterface.BUTTON_NEUTRAL to 1)) {
            // Reset in every round, since the neutral answer changes the stored setting.
            Screens.setting(R.string.pref_key_error_reporting, "0")
            val before = reports()
            val activity = Screens.open(Screens.share("no link here"))
            val dialog = ShadowDialog.getLatestDialog() as AlertDialog
            assertEquals("Report incident?", dialog.findViewById<TextView>(android.R.id.message)!!.text)
            assertFalse(activity.isFinishing)
            dialog.getButton(button).performClick()
            Screens.waitFor { activity.isFinishing }
            assertEquals(before + reported, reports())
        }
        // "Always report" stores the answer.
        assertEquals("1", PreferenceManager.getDefaultSharedPreferences(app)
            .getString(app.getString(R.string.pref_key_error_reporting), null))
    }

    @Test
    fun formatSpinnerShowsEachFormatAndChoosesTheCopiedOne() {
        Screens.setting(R.string.pref_key_coordinates_format, "mgrs")
        val activity = Screens.open(Screens.handoff(Screens.eiffel))
        val spinner = activity.findViewById<Spinner>(R.id.spinner_type)
        // Builds each row as label, colon, value, from the spinner adapter's own row views.
        val rows = (0 until spinner.adapter.count).map { i ->
            val row = spinner.adapter.getView(i, null, spinner)
            row.findViewById<TextView>(R.id.textView_type).text.toString() + ": " +
                row.findViewById<TextView>(R.id.textView_value).text
        }
        assertEquals(listOf("Decimal degrees: 48.858370, 2.294481",
            "Degrees, minutes, seconds: N48°51'30.1\", E2°17'40.1\"",
            "DMS, hemisphere after: 48°51'30.1\"N, 2°17'40.1\"E",
            "MGRS: 31UDQ4825011951", "Open Location Code: 8FW4V75V+8Q"), rows)
        // The stored format "mgrs" preselects row 3, the fourth of decimal, DMS, DMS with
        // hemisphere after, MGRS and OLC.
        assertEquals(3, spinner.selectedItemPosition)

        // Choosing OLC at row 4 changes what Copy puts on the clipboard.
        spinner.setSelection(4)
        Screens.waitFor { true }
        activity.findViewById<View>(R.id.button_copy).performClick()
        assertEquals("Eiffel Tower\n8FW4V75V+8Q", Screens.clipboard())
    }

    @Test
    fun mapPreviewCarriesThePreviewTypeSetting() {
        Screens.setting(R.string.pref_key_map_preview_type, "sat")
        val requested = CopyOnWriteArrayList<Uri>()
        // A Picasso whose one handler records every requested URI and claims it while loading
        // nothing, so the preview request can be read without network.
        Picasso.setSingletonInstance(Picasso.Builder(app).addRequestHandler(object : RequestHandler() {
            override fun canHandleRequest(data: Request) = requested.add(data.uri)
            override fun load(request: Request, networkPolicy: Int): Result? = null
        }).build())
        Screens.open(Screens.handoff(Screens.eiffel))
        Screens.waitFor { requested.isNotEmpty() }
        assertEquals("www.mapquestapi.com", requested[0].authority)
        assertEquals("sat", requested[0].getQueryParameter("type"))
        // The request goes to the MapQuest host with the preview type and the coordinates as
        // latitude,longitude.
        assertEquals("48.8583701,2.2944813", requested[0].getQueryParameter("locations"))
    }
}
