/*
 * Stores user-named locations in a private SharedPreferences file, one entry per location, keyed
 * by title, with a JSON array text holding latitude, longitude and save time in milliseconds.
 * saveLocation adds an entry, deleteLocation removes one, renameLocation chains the two, and
 * loadLocations returns them all newest first.
 */
package me.isword.mapscoordinates

import android.content.Context
import org.json.JSONArray
import java.util.TreeMap

class LocationRepository(private val context: Context) {
    private val prefsName = "me.isword.mapscoordinates.LOCATIONS"

    fun loadLocations(): ArrayList<TitleAndLocation> {
        val prefs = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE)
        // The TreeMap sorts by save time ascending, so reversing its values puts the newest first:
        // entries saved at 100 and 200 come back as 200, then 100.
        val sortedLocationsMap: TreeMap<Long, TitleAndLocation> = TreeMap()
        for ((name, json) in prefs.all) {
            val jsonArray = JSONArray(json as String)
            val latitude = jsonArray.getDouble(0)
            val longitude = jsonArray.getDouble(1)
            val timestamp = jsonArray.getLong(2)
            sortedLocationsMap[timestamp] = TitleAndLocation(latitude, longitude, name)
        }
        return ArrayList(sortedLocationsMap.values.reversed())
    }

    fun saveLocation(location: TitleAndLocation) {
        val name = location.title.trim()
        if (name.length > 64) {
            throw Exception("The location name is too long.")
        }
        val prefs = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE)
        if (prefs.contains(name)) {
            throw Exception("You can't save two locations under the same name.")
        }
        val timestamp = System.currentTimeMillis()
        prefs
                .edit()
                .putString(name, JSONArray(listOf(location.latitude, location.longitude, timestamp)).toString())
                .apply()
    }

    fun renameLocation(location: TitleAndLocation, newName: String) {
        // apply() updates the in-memory preferences at once, so the save below no longer sees the
        // old key. If the new name is rejected, the old entry is written again with a fresh time,
        // which moves it to the top, and the error is rethrown.
        deleteLocation(location)
        val newLocation = TitleAndLocation(location.latitude, location.longitude, newName)
        try {
            saveLocation(newLocation)
        } catch (e: Exception) {
            saveLocation(location)
            throw e
        }
    }

    fun deleteLocation(location: TitleAndLocation) {
        val prefs = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE)
        if (!prefs.contains(location.title)) {
            throw Exception("Location not found.")
        }
        prefs.edit().remove(location.title).apply()
    }
}
