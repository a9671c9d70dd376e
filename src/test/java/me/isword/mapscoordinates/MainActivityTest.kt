/*
 * Runs MainActivity over a real LocationRepository. launch saves two places and then sets up the
 * screen, whose onResume reads them. rows renders each adapter row afresh and joins its title and
 * subtitle, giving strings shaped like eiffel and liberty. tap clicks a row control, optionally
 * types a new title, then presses a dialog button.
 */
package me.isword.mapscoordinates

import android.content.DialogInterface
import android.os.Parcel
import android.support.v7.app.AlertDialog
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ListView
import android.widget.TextView
import me.isword.mapscoordinates.Screens.name
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

/** Jobs 11 to 13, the tap that opens job 2, and the way to the settings: the launcher screen. */
@RunWith(RobolectricTestRunner::class)
class MainActivityTest {
    private val app = RuntimeEnvironment.getApplication()
    private val repository = LocationRepository(app)
    private val eiffel = "Eiffel Tower | 48.858370, 2.294481"
    private val liberty = "Statue of Liberty | 40.689249, -74.044500"

    private fun save(title: String, latitude: Double, longitude: Double) {
        // Saves in different milliseconds, as the repository orders by save time.
        Thread.sleep(2)
        repository.saveLocation(TitleAndLocation(latitude, longitude, title))
    }

    /**
     * JUnit makes a new test instance for each test, so each test has its own controller, and
     * pause and resume below act on that same activity.
     */
    private val controller = Robolectric.buildActivity(MainActivity::class.java)

    private fun launch(): MainActivity {
        save("Eiffel Tower", 48.8583701, 2.2944813)
        save("Statue of Liberty", 40.6892494, -74.0445004)
        return controller.setup().get()
    }

    /**
     * The ListView is the only child of the content frame, since onCreate makes it the whole
     * content view.
     */
    private fun MainActivity.list() = findViewById<ViewGroup>(android.R.id.content).getChildAt(0) as ListView

    private fun MainActivity.rows() = (0 until list().adapter.count).map { i ->
        val row = list().adapter.getView(i, null, list())
        "${row.findViewById<TextView>(R.id.textView_title).text} | ${row.findViewById<TextView>(R.id.textView_subtitle).text}"
    }

    /** Taps a control of a row, then a button of the dialog it opens. */
    private fun MainActivity.tap(row: Int, control: Int, button: Int, newTitle: String? = null) {
        list().adapter.getView(row, null, list()).findViewById<android.view.View>(control).performClick()
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        if (newTitle != null) dialog.findViewById<EditText>(R.id.editText_title)!!.setText(newTitle)
        dialog.getButton(button).performClick()
        Screens.waitFor { true }
    }

    @Test
    fun listsSavedPlacesNewestFirstAndReloadsOnReturn() {
        val activity = launch()
        // Liberty was saved later, so it comes first.
        assertEquals(listOf(liberty, eiffel), activity.rows())
        controller.pause()
        save("Christ the Redeemer", -22.951916, -43.2104872)
        controller.resume()
        // The place saved while paused appears on top after resume, with -43.2104872 shown as
        // -43.210487.
        assertEquals(listOf("Christ the Redeemer | -22.951916, -43.210487", liberty, eiffel), activity.rows())
    }

    @Test
    fun renameReplacesTheNameOrKeepsTheOldOneWhenTaken() {
        val activity = launch()
        // Row 0 is Statue of Liberty. Renaming it to the other place's name is refused and leaves
        // the list unchanged.
        activity.tap(0, R.id.imageButton_rename, DialogInterface.BUTTON_POSITIVE, "Eiffel Tower")
        assertEquals("You can't save two locations under the same name.", ShadowToast.getTextOfLatestToast())
        assertEquals(listOf(liberty, eiffel), activity.rows())
        activity.tap(0, R.id.imageButton_rename, DialogInterface.BUTTON_POSITIVE, "Lady Liberty")
        assertEquals(listOf("Lady Liberty | 40.689249, -74.044500", eiffel), activity.rows())
    }

    @Test
    fun deleteRemovesThePlaceOnlyWhenConfirmed() {
        val activity = launch()
        activity.tap(1, R.id.imageButton_delete, DialogInterface.BUTTON_NEGATIVE)
        assertEquals(listOf(liberty, eiffel), activity.rows())
        // Row 1 is Eiffel Tower, and only the positive button removes it.
        activity.tap(1, R.id.imageButton_delete, DialogInterface.BUTTON_POSITIVE)
        assertEquals(listOf(liberty), activity.rows())
    }

    @Test
    fun tapOnAPlaceOpensItWithoutNetwork() {
        val activity = launch()
        // Tapping row 1 must start SingleLocationActivity by component. Opening that intent shows
        // the name with no MapsWebStub running, so a saved place needs no lookup.
        activity.list().performItemClick(null, 1, 0)
        val intent = shadowOf(activity).nextStartedActivity
        assertEquals(SingleLocationActivity::class.java.name, intent.component!!.className)
        assertEquals("Eiffel Tower", Screens.open(intent).name())
        // A place without a title crosses a parcel as well.
        val parcel = Parcel.obtain()
        TitleAndLocation(1.5, 2.5, null).writeToParcel(parcel, 0)
        // Rewinding to 0 makes createFromParcel read what was just written.
        parcel.setDataPosition(0)
        assertEquals(TitleAndLocation(1.5, 2.5, null), TitleAndLocation.CREATOR.createFromParcel(parcel))
    }

    @Test
    fun settingsMenuItemOpensTheSettings() {
        val activity = launch()
        // The settings item starts SettingsActivity.
        shadowOf(activity).clickMenuItem(R.id.menu_settings)
        assertEquals(SettingsActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
    }
}
