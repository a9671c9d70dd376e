/*
 * Shows the saved locations as a plain ListView whose adapter this activity owns. onResume and
 * each rename or delete refill the adapter from a fresh LocationRepository, so the list is rebuilt
 * from storage rather than patched in place. A row tap packs the chosen TitleAndLocation into a
 * Bundle and starts SingleLocationActivity with it. The options menu handles only the settings
 * item.
 */
package me.isword.mapscoordinates

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.support.v7.app.AppCompatActivity
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.ListView
import android.widget.TextView
import me.isword.mapscoordinates.format.CoordinateFormatter

/**
 * The launcher screen: the saved locations, newest first, each with Rename and Delete. A tap on a
 * row opens it in SingleLocationActivity through the in-app handoff.
 */
class MainActivity : AppCompatActivity() {
    lateinit var adapter: LocationListAdapter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        adapter = LocationListAdapter(this) { loadLocations() }
        val listView = ListView(this)
        listView.adapter = adapter
        // The parcelable goes inside a Bundle that is itself the extra, both under locationKey, so
        // the receiving screen has to unwrap the same two levels, as Screens.handoff in the tests
        // does.
        listView.setOnItemClickListener { _, _, position, _ ->
            val data = Bundle().apply {
                putParcelable(SingleLocationActivity.locationKey, adapter.getItem(position))
            }
            startActivity(Intent(this, SingleLocationActivity::class.java)
                .putExtra(SingleLocationActivity.locationKey, data))
        }
        setContentView(listView)
    }

    override fun onResume() {
        super.onResume()
        // Reloaded on every return, so a location saved on another screen shows up here.
        loadLocations()
    }

    fun loadLocations() {
        // Clearing first keeps a reload from doubling rows. With ArrayAdapter's default
        // notify-on-change, the ListView redraws after each of these calls.
        adapter.clear()
        adapter.addAll(LocationRepository(this).loadLocations())
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.main, menu)
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId != R.id.menu_settings) {
            return super.onOptionsItemSelected(item)
        }
        startActivity(Intent(this, SettingsActivity::class.java))
        return true
    }

    class LocationListAdapter(context: Context, private val refresh: () -> Unit)
      : ArrayAdapter<TitleAndLocation>(context, R.layout.location_list_item) {

        override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
            val location = getItem(position)!!
            // A recycled row is rebound in full below, click listeners included, so a reused view
            // never acts on the location it showed before.
            val view = convertView
                ?: LayoutInflater.from(context).inflate(R.layout.location_list_item, parent, false)

            view.findViewById<TextView>(R.id.textView_title).text = location.title
            // The subtitle always uses the decimal format value, so 48.8583701, 2.2944813 shows as
            // 48.858370, 2.294481 at the default precision.
            view.findViewById<TextView>(R.id.textView_subtitle).text = CoordinateFormatter.formatCoordinate(
                location, context.getString(R.string.coordinate_format_val_dec))
            // Both actions get refresh, which reloads the whole list once the dialog's change is
            // stored.
            view.findViewById<View>(R.id.imageButton_rename).setOnClickListener {
                LocationActions(context, location).renameLocation(refresh)
            }
            view.findViewById<View>(R.id.imageButton_delete).setOnClickListener {
                LocationActions(context, location).deleteLocation(refresh)
            }
            return view
        }
    }
}
