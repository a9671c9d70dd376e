package me.isword.mapscoordinates

import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Looper
import android.preference.PreferenceManager
import android.widget.TextView
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/** Starts the app's screens as Android does and waits for the work they hand to other threads. */
object Screens {
    val eiffel = TitleAndLocation(48.8583701, 2.2944813, "Eiffel Tower")

    fun waitFor(condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
        while (true) {
            // Runs the UI work queued on the paused main looper, such as results posted back from
            // other threads, before each check. Without it the condition could never change.
            shadowOf(Looper.getMainLooper()).idle()
            if (condition()) return
            // Fails after 10 s instead of hanging the test.
            check(System.currentTimeMillis() < end) { "timed out" }
            Thread.sleep(20)
        }
    }

    fun share(text: String): Intent =
        Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, text)

    /** The in-app handoff that the launcher screen sends for a saved place. */
    fun handoff(location: TitleAndLocation): Intent = Intent().putExtra(
        SingleLocationActivity.locationKey,
        Bundle().apply { putParcelable(SingleLocationActivity.locationKey, location) })

    /** Opens the location screen and waits until it shows a place, or gives up on the input. */
    fun open(intent: Intent): SingleLocationActivity {
        val activity = Robolectric.buildActivity(SingleLocationActivity::class.java, intent).setup().get()
        // Also stops on a finishing activity or a shown dialog, so input that is refused ends the
        // wait instead of timing out.
        waitFor { activity.name().isNotEmpty() || activity.isFinishing || ShadowDialog.getLatestDialog()?.isShowing == true }
        return activity
    }

    /** Stores a setting as the settings screen stores it. */
    fun setting(key: Int, value: String) = RuntimeEnvironment.getApplication().let {
        // commit writes at once, so the value is stored before the test goes on.
        PreferenceManager.getDefaultSharedPreferences(it).edit().putString(it.getString(key), value).commit()
    }

    /**
     * Null when the clipboard holds nothing.
     */
    fun clipboard(): String? = (RuntimeEnvironment.getApplication().getSystemService(Context.CLIPBOARD_SERVICE)
        as ClipboardManager).primaryClip?.getItemAt(0)?.text?.toString()

    fun SingleLocationActivity.name() = findViewById<TextView>(R.id.textView_name).text.toString()
}
