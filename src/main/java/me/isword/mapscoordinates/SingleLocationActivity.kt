/*
 * Reads a location from the launching intent on a background coroutine, then switches to the UI
 * thread to either handle failure or fill the screen. On failure it shows a toast and follows the
 * stored error-reporting consent: it may log the intent extras to Crashlytics, ask first, or
 * suggest enabling reporting. On success it reveals the action buttons and sets the title text,
 * the format spinner and a map thumbnail. One LocationActions instance serves every button and the
 * spinner listener, so setupActions must run before any spinner callback reaches the lateinit
 * field. The nested adapter shows each format title beside the location rendered in that format.
 */
package me.isword.mapscoordinates

import android.content.Context
import android.os.Bundle
import android.support.v7.app.AlertDialog
import android.support.v7.app.AppCompatActivity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.DecelerateInterpolator
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.Button
import android.widget.ImageView
import android.widget.Spinner
import android.widget.TextView
import android.widget.Toast
import com.crashlytics.android.Crashlytics
import com.squareup.picasso.Picasso
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import me.isword.mapscoordinates.format.CoordinateFormatter

class SingleLocationActivity : AppCompatActivity(), AdapterView.OnItemSelectedListener {
    lateinit var actions: LocationActions
    lateinit var spinnerAdapter: FormatSpinnerAdapter

    /**
     * Each of these getters calls findViewById on every access; the views are not cached.
     */
    private val button_copy get() = findViewById<Button>(R.id.button_copy)
    private val button_share get() = findViewById<Button>(R.id.button_share)
    private val button_add get() = findViewById<Button>(R.id.button_add)
    private val button_navigate get() = findViewById<Button>(R.id.button_navigate)
    private val button_show get() = findViewById<Button>(R.id.button_show)
    private val button_save get() = findViewById<Button>(R.id.button_save)
    private val progressBar get() = findViewById<View>(R.id.progressBar)
    private val flexbox_actions get() = findViewById<ViewGroup>(R.id.flexbox_actions)
    private val textView_name get() = findViewById<TextView>(R.id.textView_name)
    private val spinner_type get() = findViewById<Spinner>(R.id.spinner_type)
    private val imageView_header get() = findViewById<ImageView>(R.id.imageView_header)

    /**
     * Replaces any earlier LocationActions, so the buttons and the spinner listener always act on
     * the latest location and format.
     */
    fun setupActions(coordinatesFormat: String, location: TitleAndLocation) {
        actions = LocationActions(this, location)

        actions.setFormat(coordinatesFormat)
        button_copy.setOnClickListener { actions.copyCoordinates() }
        button_share.setOnClickListener { actions.shareCoordinates() }
        button_add.setOnClickListener { actions.addToContacts() }
        button_navigate.setOnClickListener { actions.showNavigationAppPicker() }
        button_show.setOnClickListener { actions.chooseMapApp() }
        button_save.setOnClickListener { actions.saveLocation() }
    }

    fun showContent() {
        progressBar.visibility = View.GONE
        flexbox_actions.visibility = View.VISIBLE

        // animate flexbox elements
        flexbox_actions.let {
            // Each child fades in one after another: child i waits i*70 ms, so the fourth child (i
            // = 3) starts at 210 ms.
            for (i in 0 until it.childCount) {
                val view = it.getChildAt(i)
                view.alpha = 0f
                view.animate()
                  .alpha(1f)
                  .setInterpolator(DecelerateInterpolator(1.2f))
                  .setStartDelay(i * 70L)
                  .start()
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_single_location)

        // An empty title keeps the action bar from showing text above the location name.
        title = ""

        // Falls back to a new PreferenceStore bound to this activity when the application-wide
        // store is null.
        val prefs = Application.preferenceStore ?: PreferenceStore(this)
        val defaultFormat = getString(R.string.coordinate_format_val_dec)
        val coordinatesFormat = prefs.getPref(
          getString(R.string.pref_key_coordinates_format),
          defaultFormat
        ) ?: defaultFormat
        // The consent setting is stored as a string, with "1" as the default. A stored value that
        // is not a number is treated as 1.
        val errorReportingAnswered = (
          prefs.getPref(getString(R.string.pref_key_error_reporting), "1")
            as String).toIntOrNull() ?: 1

        // Handle intent and show error if we couldn't
        GlobalScope.launch {
            // Parsing runs off the main thread. Every view change below is therefore posted
            // through runOnUiThread.
            val location = IntentLocationParser.parseLocation(intent)
            runOnUiThread {
                if (location == null) {
                    Toast.makeText(this@SingleLocationActivity, "Input can't be recognized.", Toast.LENGTH_LONG).show()

                    // give user option to report incident
                    val extras = IntentDumper.companion.extrasToString(intent)
                    // Only these three consent values lead to a reporting action; any other value
                    // only shows the toast before the activity finishes.
                    if (errorReportingAnswered == ConsentMode.ALWAYS_DO.value) {
                        Crashlytics.logException(Exception(extras))
                    } else if (errorReportingAnswered == ConsentMode.ASK.value) {
                        AlertDialog.Builder(this@SingleLocationActivity)
                          .setMessage("Report incident?")
                          .setPositiveButton("Yes", { _, _ ->
                              Crashlytics.logException(Exception(extras))
                          })
                          .setNegativeButton("No", null)
                          .setNeutralButton("Always report", { _, _ ->
                              prefs.putPref(getString(R.string.pref_key_error_reporting), "1", true)
                              // Besides logging this incident, this choice stores "1" as the
                              // consent setting, which later launches read.
                              Crashlytics.logException(Exception(extras))
                          })
                          .setCancelable(false)
                          .setOnDismissListener {
                              // The dialog cannot be cancelled, so it closes only through one of
                              // its buttons. Each button ends the activity here.
                              finish()
                          }
                          .show()
                    } else if (errorReportingAnswered == ConsentMode.NEVER_DO.value) {
                        Toast.makeText(this@SingleLocationActivity, "Consider enabling error reporting", Toast.LENGTH_LONG).show()
                    }

                    // In ASK mode, finishing waits for the dialog's dismiss listener. Every other
                    // value finishes the activity immediately.
                    if (ConsentMode.ASK.value != errorReportingAnswered)
                        finish()
                    return@runOnUiThread
                }

                // show main content
                showContent()

                textView_name.text = location.title

                // setup action buttons
                setupActions(defaultFormat, location)

                // setup spinner
                val formatTitles = resources.getStringArray(R.array.coordinate_formats_titles)
                val formatKeys = resources.getStringArray(R.array.coordinate_formats_keys)
                // Pairs each key (first) with its title (second). If one array is longer than the
                // other, its extra entries are dropped.
                val infoList = formatKeys.zip(formatTitles)
                spinnerAdapter =
                  FormatSpinnerAdapter(this@SingleLocationActivity, R.layout.location_spinner_item, infoList, location)
                spinnerAdapter.setDropDownViewResource(R.layout.location_spinner_item)
                spinner_type.adapter = spinnerAdapter
                spinner_type.onItemSelectedListener = this@SingleLocationActivity
                // Selects the spinner row whose key matches the stored format preference.
                spinner_type.setSelection(formatKeys.indexOf(coordinatesFormat))

                // load map thumbnail
                val url = MapUrls.buildMapUri(location.latitude, location.longitude)
                // Picasso loads the thumbnail asynchronously and sets it on the header view when
                // it arrives.
                Picasso.get().load(url).into(imageView_header)
            }
        }

    }

    override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
        // The pair's first element is the format key that LocationActions and CoordinateFormatter
        // expect.
        actions.setFormat(spinnerAdapter.getItem(position)!!.first)
    }

    override fun onNothingSelected(parent: AdapterView<*>?) {
        // With no row selected, the format is set to an empty string.
        actions.setFormat("")
    }

    class FormatSpinnerAdapter(context: Context,
                               private val layoutResource: Int,
                               objects: List<Pair<String, String>>,
                               private val location: TitleAndLocation)
      : ArrayAdapter<Pair<String, String>>(context, layoutResource, objects) {

        override fun getDropDownView(position: Int, convertView: View?, parent: ViewGroup?): View {
            // Passing null means every dropdown row is inflated fresh instead of reusing an old
            // view.
            return getView(position, null, parent)
        }

        override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {
            if (convertView != null) {
                // A recycled view is returned without re-binding, so it keeps the text it was
                // created with.
                return convertView
            }
            val item = getItem(position)
            val view = LayoutInflater.from(context).inflate(layoutResource, parent, false)

            view.findViewById<TextView>(R.id.textView_type).text = item.second
            // Renders the location in this row's format key, so each row previews its own format.
            view.findViewById<TextView>(R.id.textView_value).text =
              CoordinateFormatter.formatCoordinate(location, item.first)
            return view
        }
    }

    companion object {
        /**
         * A custom getter, so every access returns this constant key string.
         */
        val locationKey: String get() = "me.isword.mapscoordinates.LOCATION"
    }
}
