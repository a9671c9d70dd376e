/*
 * Builds the HTTPS URI of a MapQuest static map image at zoom 15 that marks one point, with the
 * map type read from the user's preferences when they are available.
 */
package me.isword.mapscoordinates

import android.net.Uri

class MapUrls {
    companion object {
        fun buildMapUri(latitude: Double, longitude: Double): Uri {
            // Each Double uses its default text form, so latitude 48.5 and longitude 2.25 become
            // "48.5,2.25".
            val location = "${latitude},${longitude}"

            // Falls back to the default map type when the preferences or resources aren't available
            var mapType = "map"
            val prefs = Application.preferenceStore
            val resources = Application.appResources
            if (prefs != null && resources != null) {
                mapType = prefs.getPref(resources.getString(R.string.pref_key_map_preview_type), "map") as String
            }

            return Uri.Builder()
                    .scheme("https")
                    .authority("www.mapquestapi.com")
                    .appendPath("staticmap")
                    .appendPath("v5")
                    .appendPath("map")
                    .appendQueryParameter("key", "YOUR_MAPQUEST_API_KEY")
                    .appendQueryParameter("zoom", "15")
                    .appendQueryParameter("size", "640,640@2x")
                    .appendQueryParameter("type", mapType)
                    .appendQueryParameter("locations", location)
                    .build()
        }
    }
}
