/*
 * Drives the location screen's buttons for the Eiffel Tower place, opened through the in-app
 * handoff so no lookup is needed. Each helper clicks and then idles the main looper once, so work
 * posted by the click has run before the test reads dialogs, toasts, the clipboard or the next
 * started activity. nextStartedActivity removes the intent it returns, so each call sees only what
 * the last action started.
 */
package me.isword.mapscoordinates

import android.content.ComponentName
import android.content.DialogInterface
import android.content.Intent
import android.content.IntentFilter
import android.provider.ContactsContract
import android.support.v7.app.AlertDialog
import android.view.View
import android.widget.EditText
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

/** Jobs 5 to 10: the location screen's buttons, run through LocationActions as the screen joins it. */
@RunWith(RobolectricTestRunner::class)
class LocationActionsTest {
    private val app = RuntimeEnvironment.getApplication()
    private val decimal = "48.858370, 2.294481"

    private fun open() = Screens.open(Screens.handoff(Screens.eiffel))

    private fun SingleLocationActivity.tap(id: Int) {
        findViewById<View>(id).performClick()
        // waitFor with a condition that is already true idles the main looper exactly once and
        // returns.
        Screens.waitFor { true }
    }

    /**
     * ShadowDialog keeps the most recent dialog, so this is whichever one the last click opened.
     */
    private fun dialog() = ShadowDialog.getLatestDialog() as AlertDialog

    private fun press(button: Int) {
        dialog().getButton(button).performClick()
        Screens.waitFor { true }
    }

    private fun pick(item: String) {
        val list = dialog().listView
        // Picks the item whose adapter value equals the label; first throws if there is none.
        list.performItemClick(null, (0 until list.adapter.count).first { list.adapter.getItem(it) == item }, 0)
        Screens.waitFor { true }
    }

    private fun started(): Intent? = shadowOf(app).nextStartedActivity

    /**
     * Registers an activity named package.Main that answers ACTION_VIEW for the scheme, so the
     * package manager resolves that app's intents as if it were installed.
     */
    private fun install(packageName: String, scheme: String) {
        val component = ComponentName(packageName, "$packageName.Main")
        shadowOf(app.packageManager).addActivityIfNotPresent(component)
        shadowOf(app.packageManager).addIntentFilterForActivity(component, IntentFilter(Intent.ACTION_VIEW).apply {
            addCategory(Intent.CATEGORY_DEFAULT)
            addDataScheme(scheme)
        })
    }

    @Test
    fun copyFollowsTheIncludeTitleSetting() {
        // Setting "1" always includes the title, "-1" never does, and "0" asks. The second value
        // of each Triple is the dialog button to press, or null when no dialog is expected.
        for ((setting, answer, copied) in listOf(Triple("1", null, "Eiffel Tower\n$decimal"), Triple("-1", null, decimal),
                Triple("0", DialogInterface.BUTTON_POSITIVE, "Eiffel Tower\n$decimal"),
                Triple("0", DialogInterface.BUTTON_NEGATIVE, decimal))) {
            Screens.setting(R.string.pref_key_include_title_in_copied_text, setting)
            open().tap(R.id.button_copy)
            if (answer != null) press(answer)
            assertEquals(setting, copied, Screens.clipboard())
        }
    }

    @Test
    fun shareSendsTheTextThroughAChooser() {
        open().tap(R.id.button_share)
        // Share wraps ACTION_SEND in a chooser. The text is the title, a newline, then the decimal
        // coordinates.
        val chooser = started()!!
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        val share = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals(Intent.ACTION_SEND, share.action)
        assertEquals("text/plain", share.type)
        assertEquals("Eiffel Tower\n$decimal", share.getStringExtra(Intent.EXTRA_TEXT))
    }

    @Test
    fun addToContactsPutsTheCoordinatesInThePostalField() {
        open().tap(R.id.button_add)
        val intent = started()!!
        assertEquals(Intent.ACTION_INSERT_OR_EDIT, intent.action)
        assertEquals(ContactsContract.Contacts.CONTENT_ITEM_TYPE, intent.type)
        assertEquals(decimal, intent.getStringExtra(ContactsContract.Intents.Insert.POSTAL))
    }

    @Test
    fun showOnMapOffersTheAppsForAGeoUri() {
        open().tap(R.id.button_show)
        // Show on map is also a chooser, wrapped around a geo URI with the unrounded coordinates.
        val view = started()!!.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals(Intent.ACTION_VIEW, view.action)
        assertEquals("geo:48.8583701,2.2944813", view.dataString)
    }

    @Test
    fun navigateSendsTheChosenAppsIntentOrItsStorePage() {
        // With checkActivities on, an intent that no registered activity handles fails instead of
        // being recorded as started.
        shadowOf(app).checkActivities(true)
        install("com.here.app.maps", "geo")
        install("com.sygic.aura", "com.sygic.aura")
        install("com.google.android.apps.maps", "google.navigation")
        val activity = open()
        fun navigate(vararg picks: String): Intent? {
            activity.tap(R.id.button_navigate)
            picks.forEach { pick(it) }
            return started()
        }

        var intent = navigate("HERE")!!
        assertEquals("com.here.app.maps", intent.`package`)
        assertEquals("geo:48.8583701,2.2944813", intent.dataString)

        intent = navigate("Sygic", "Drive to coordinates")!!
        // Sygic's URI puts longitude before latitude.
        assertEquals("com.sygic.aura://coordinate|2.2944813|48.8583701|drive", intent.dataString)

        // Walking leads to a further dialog, so nothing has started yet. Picking its first item
        // and confirming gives mode=w&avoid=t.
        assertNull(navigate("Google", "Walking"))
        val avoid = dialog()
        avoid.listView.performItemClick(null, 0, 0)
        press(DialogInterface.BUTTON_POSITIVE)
        intent = started()!!
        assertEquals("com.google.android.apps.maps", intent.`package`)
        assertEquals("google.navigation:q=48.8583701,2.2944813&mode=w&avoid=t", intent.dataString)

        // While Waze is absent nothing starts and a toast shows. Once a market: handler exists,
        // its store page is opened instead.
        assertNull(navigate("Waze"))
        assertTrue(ShadowToast.showedToast("App not installed."))

        install("com.android.vending", "market")
        assertEquals("market://details?id=com.waze", navigate("Waze")!!.dataString)
    }

    @Test
    fun saveStoresANewNameAndRefusesALongOrTakenOne() {
        val activity = open()
        val repository = LocationRepository(app)
        // Each pair is the typed name and the toast it yields. The first name is trimmed and
        // stored as "Tour Eiffel", 65 characters is refused as too long, and reusing "Tour Eiffel"
        // is refused as taken. After every step the repository holds that one place, and the
        // dialog still proposes "Eiffel Tower".
        for ((name, message) in listOf("  Tour Eiffel " to "Coordinates saved",
                "x".repeat(65) to "The location name is too long.",
                "Tour Eiffel" to "You can't save two locations under the same name.")) {
            activity.tap(R.id.button_save)
            val title = dialog().findViewById<EditText>(R.id.editText_title)!!
            assertEquals("Eiffel Tower", title.text.toString())
            title.setText(name)
            press(DialogInterface.BUTTON_POSITIVE)
            assertEquals(message, ShadowToast.getTextOfLatestToast())
            assertEquals(listOf(TitleAndLocation(48.8583701, 2.2944813, "Tour Eiffel")), repository.loadLocations())
        }
    }
}
