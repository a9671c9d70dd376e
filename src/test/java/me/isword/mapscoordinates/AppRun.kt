package me.isword.mapscoordinates

import android.app.Activity
import android.app.Dialog
import android.app.QueuedWork
import android.content.Context
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.Button
import android.widget.CompoundButton
import android.widget.EditText
import android.widget.ListView
import android.widget.Spinner
import android.widget.TextView
import mapsweb.MapsWebStub
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadow.api.Shadow
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.io.File

/**
 * The README's start command, with Robolectric as the app's host; surefire runs it only when asked
 * by name. With -Dtext it starts the Google Maps stand-in and shares the text into the app, as
 * Android does; without, it starts the launcher screen. -Dtap="a,b,..." then taps, one after
 * another: a showing dialog's button or list item by its text ("=text" types into its field),
 * else "Up", or a view or menu item of the screen by its id name ("name@row": within the list row
 * holding "row"), else a list row by its text. It prints the screen at the start and after each
 * tap. Saved places and settings are kept in target/app-data between runs, as a device keeps them.
 */
@RunWith(RobolectricTestRunner::class)
class AppRun {
    private val app = RuntimeEnvironment.getApplication()
    /**
     * The clipboard text printed last, so the clipboard is reported only when it changes.
     */
    private var clip: String? = null
    /**
     * The number of toasts already printed; only the ones added since are printed.
     */
    private var toasts = 0

    @Test
    fun run() {
        // The path is relative to the working directory.
        val saved = File("target/app-data")
        val prefs = File(app.dataDir, "shared_prefs")
        // Restores the saved files into the app's shared_prefs before any screen opens.
        if (saved.exists()) saved.copyRecursively(prefs, overwrite = true)
        // The settings were read as the app started: this reads them again from the copied file.
        @Suppress("DEPRECATION")
        app.getSharedPreferences("${app.packageName}_preferences", Context.MODE_MULTI_PROCESS)
        // Started before the first screen opens, and stopped only after the last tap.
        val stub = MapsWebStub.start(MapsWebStub.PLACES)
        val text = System.getProperty("text")
        var activity: Activity = if (text != null) Screens.open(Screens.share(text))
            else Robolectric.setupActivity(MainActivity::class.java)
        show(activity)
        // Empty pieces are dropped, so an absent -Dtap or a trailing comma adds no taps.
        for (tap in System.getProperty("tap", "").split(",").filter { it.isNotEmpty() }) {
            println("> tap $tap")
            tap(activity, tap)
            Screens.waitFor { true }
            // show may return a newly started screen, and the next tap acts on that one.
            activity = show(activity)
        }
        stub.stop()
        // Waits for pending SharedPreferences writes, so the files copied back hold the last
        // changes.
        QueuedWork.waitToFinish()
        prefs.copyRecursively(saved, overwrite = true)
    }

    private fun tap(activity: Activity, tap: String) {
        // Only a dialog that is still showing counts, because a dismissed one stays the latest
        // dialog.
        val dialog = ShadowDialog.getLatestDialog()?.takeIf { it.isShowing }
        if (dialog != null) {
            val views = views(dialog.window!!.decorView)
            val button = views.filterIsInstance<Button>()
                .firstOrNull { it.visibility == View.VISIBLE && it.text.toString() == tap }
            val list = views.filterIsInstance<ListView>().firstOrNull()
            when {
                // A tap starting with "=" types the rest into the dialog's first text field, so
                // "=Home" enters Home.
                tap.startsWith("=") -> views.filterIsInstance<EditText>().first().setText(tap.drop(1))
                button != null -> button.performClick()
                else -> list!!.performItemClick(null, rows(list).indexOfFirst { it.removePrefix("[x] ") == tap }, 0)
            }
            return
        }
        // Appending "" makes it[1] exist when there is no "@". So "menu_settings" gives the row
        // "", and "imageButton_delete@Eiffel" gives the row "Eiffel".
        val (name, row) = (tap.split("@") + "").let { it[0] to it[1] }
        // getIdentifier returns 0 for a name with no id, which sends the tap to the list-row
        // branch.
        val id = app.resources.getIdentifier(name, "id", app.packageName)
        val list = views(activity.window.decorView).filterIsInstance<ListView>().firstOrNull { it.isShown }
        // With a row given, the id is searched only inside that list row, so the same button in
        // other rows isn't hit.
        val scope = if (row.isEmpty() || list == null) activity.window.decorView
            else list.getChildAt(rows(list).indexOfFirst { it.contains(row) })
        when {
            // "Up" is checked first, so it works even though it isn't an id name of the app.
            name == "Up" -> shadowOf(activity).clickMenuItem(android.R.id.home)
            id != 0 && scope.findViewById<View>(id) != null -> scope.findViewById<View>(id).performClick()
            // An id not found among the views is taken as an options menu item.
            id != 0 -> shadowOf(activity).clickMenuItem(id)
            else -> list!!.performItemClick(null, rows(list).indexOfFirst { it.contains(name) }, 0)
        }
    }

    /** Prints the screen, then what the last step did; a screen of the app that was started comes next. */
    private fun show(activity: Activity): Activity {
        // "(finished)" marks a screen that closed itself.
        println("== ${activity.javaClass.simpleName}${if (activity.isFinishing) " (finished)" else ""}")
        texts(activity.window.decorView).forEach { println("  $it") }
        ShadowDialog.getLatestDialog()?.takeIf { it.isShowing }?.let { dialog: Dialog ->
            println("  Dialog:")
            texts(dialog.window!!.decorView).forEach { println("    $it") }
        }
        val text = ShadowToast::class.java.getDeclaredField("text").apply { isAccessible = true }
        shadowOf(app).shownToasts.drop(toasts).forEach { println("  Toast: ${text.get(Shadow.extract(it))}") }
        toasts = shadowOf(app).shownToasts.size
        val copied = Screens.clipboard()
        if (copied != clip) println("  Clipboard: $copied")
        clip = copied
        var next = activity
        // Drains every started intent and moves to the last one that names a component. Intents
        // without a component, such as choosers, are only printed.
        while (true) {
            val intent = shadowOf(app).nextStartedActivity ?: break
            println("  Started: $intent ${intent.dataString ?: ""} ${intent.extras ?: ""}")
            intent.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)?.let { println("    with: $it ${it.dataString ?: ""} ${it.extras ?: ""}") }
            val component = intent.component?.className ?: continue
            next = if (component == SingleLocationActivity::class.java.name) Screens.open(intent)
                else Robolectric.buildActivity(Class.forName(component).asSubclass(Activity::class.java), intent).setup().get()
        }
        // The recursion prints the newly reached screen, then whatever that screen started.
        return if (next !== activity) show(next) else activity
    }

    private fun views(view: View): List<View> =
        listOf(view) + ((view as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { views(g.getChildAt(it)) } } ?: listOf())

    /**
     * Checked rows get an "[x] " prefix, which the dialog tap strips when it matches by text.
     */
    private fun rows(list: AdapterView<*>) = (0 until list.adapter.count).map {
        (if ((list as? ListView)?.isItemChecked(it) == true) "[x] " else "") +
            texts(list.adapter.getView(it, null, list)).joinToString(" | ")
    }

    /** The visible texts, buttons in brackets, and each row of a list or spinner on its own line. */
    private fun texts(view: View): List<String> = when {
        // Hidden views and everything inside them are skipped.
        view.visibility != View.VISIBLE -> listOf()
        view is Spinner && view.adapter != null -> rows(view).mapIndexed { i, row -> (if (i == view.selectedItemPosition) "(selected) " else "") + row }
        view is ListView -> rows(view)
        view is CompoundButton -> listOf("[${if (view.isChecked) "x" else " "}] ${view.text}")
        view is Button -> listOf("[${view.text}]")
        view is TextView -> listOfNotNull(view.text.toString().takeIf { it.isNotBlank() })
        view is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> listOf()
    }
}
