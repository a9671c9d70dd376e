package me.isword.mapscoordinates

import android.content.Intent
import android.os.Bundle
import android.os.Looper
import android.widget.TextView
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

/** Starts the app's screens as Android does and waits for the work they hand to other threads. */
object Screens {
    val eiffel = TitleAndLocation(48.8583701, 2.2944813, "Eiffel Tower")

    fun waitFor(condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
        while (true) {
            shadowOf(Looper.getMainLooper()).idle()
            if (condition()) return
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
        waitFor { activity.name().isNotEmpty() || activity.isFinishing || org.robolectric.shadows.ShadowDialog.getLatestDialog() != null }
        return activity
    }

    fun SingleLocationActivity.name() = findViewById<TextView>(R.id.textView_name).text.toString()
}
