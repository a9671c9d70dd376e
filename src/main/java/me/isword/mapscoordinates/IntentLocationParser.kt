/*
 * Turns an incoming intent into a TitleAndLocation. If the intent carries a location bundle under
 * SingleLocationActivity.locationKey, its parcelled value is returned directly. Otherwise the
 * shared text is matched against several map URL patterns, and the first match is fetched,
 * following Location redirects. Coordinates and a name are then read from a JSON array that the
 * final page assigns to window.APP_INITIALIZATION_STATE.
 */
package me.isword.mapscoordinates

import android.content.Intent
import com.crashlytics.android.Crashlytics
import java.io.InputStream
import java.net.URL
import org.json.JSONArray

class IntentLocationParser {
    companion object {
        fun parseLocation(intent: Intent): TitleAndLocation? {
            // The !! throws when the intent has no extras at all, before the bundle check runs.
            val extras = intent.extras!!

            // Logs every extra to Crashlytics so failed parses can be matched to their input.
            Crashlytics.log(IntentDumper.companion.extrasToString(intent))
            if (intent.hasExtra(SingleLocationActivity.locationKey)) {
                val data = intent.getBundleExtra(SingleLocationActivity.locationKey)
                return data.getParcelable(SingleLocationActivity.locationKey)
            }
            // The cast throws if EXTRA_TEXT is absent, so a share without text fails here rather
            // than returning null.
            var url = extras.getString(Intent.EXTRA_TEXT) as String

            // place URLs carrying a feature id are rewritten into a query URL
            val placeRegex = "(https?://goo.gl/maps/[a-zA-Z0-9]+)".toRegex()
            val ftidRegex = "!1s(0x[a-zA-Z0-9]+:0x[a-zA-Z0-9]+)".toRegex()
            // The rewritten URL has the q=...&ftid=0x..:0x.. shape that longMapsRegex matches
            // further down.
            if (url.contains("/maps/place/")) {
                val ftidMatch = ftidRegex.findAll(url).firstOrNull()
                val ftid = ftidMatch?.groupValues?.get(1)
                if (ftid != null) {
                    url = "https://maps.google.com/?q=XXX&ftid=$ftid"
                }
            }
            // parse google shortened URL
            var match = placeRegex.find(url)
            var short = match?.groupValues?.get(1)

            // parse google CID
            val cidRegex = "(https?://maps.google.com/\\?cid=[\\d]+)".toRegex()
            match = cidRegex.find(url)
            val cid = match?.groupValues?.get(1)
            // Each `short ?:` keeps the earliest match, so priority is short link, cid, app link,
            // coordinates, then long URL; text with both a goo.gl/maps link and a cid URL uses the
            // goo.gl one.
            short = short ?: cid

            // parse google shortened URL
            val searchRegex = "(https?://maps.app.goo.gl/[a-zA-Z0-9]+)".toRegex()
            match = searchRegex.find(url)
            val search = match?.groupValues?.get(1)
            short = short ?: search

            // parse geo coordinates query param
            val geoCoordinatesRegex =
                "(https?://(www|maps).google.com/(?:maps)?\\?q=(-?[0-9\\\\.]+)(,|%2C)(-?[0-9\\.]+))".toRegex()
            match = geoCoordinatesRegex.find(url)
            val coordinates = match?.groupValues?.get(1)
            short = short ?: coordinates

            // parse google long Maps url
            val longMapsRegex =
                "(https?://maps.google.com/\\?q=[^&]+&ftid=0x[a-zA-Z0-9]+:0x[a-zA-Z0-9]+)".toRegex()
            match = longMapsRegex.find(url)
            val longMaps = match?.groupValues?.get(1)
            short = short ?: longMaps

            // When no pattern matches, null is returned without any network access.
            if (short == null) return null
            val page = fetchFinalUrl(short)

            // The lazy group stops at the first `];` after the marker, so the captured text ends
            // with the array's closing bracket.
            val stateRegex = "window\\.APP_INITIALIZATION_STATE=([\\s\\S]+?\\]);".toRegex()
            val stateMatch = stateRegex.find(page)
            val state = stateMatch?.groupValues?.get(1)

            val parsed = JSONArray(state)

            // Each step indexes a fixed position and casts; a page whose array has another shape
            // throws ClassCastException or JSONException instead of returning null.
            val point = (((((parsed.get(2) as JSONArray).get(0) as JSONArray).get(0) as JSONArray)
                .get(7) as JSONArray).get(1) as JSONArray).get(3) as JSONArray
            val latitude = point.getDouble(2)
            val longitude = point.getDouble(3)
            val name = (parsed.get(9) as JSONArray).get(0) as String

            return TitleAndLocation(latitude, longitude, name)
        }

        /**
         * Reads each response body in full, then recurses on any Location header, so the text
         * returned is the body of the first response without one.
         */
        private fun fetchFinalUrl(url: String): String {
            val conn = URL(url).openConnection()
            conn.addRequestProperty("User-Agent", "curl/7.47.0")
            val stream = conn.content as InputStream
            val html = stream.reader().use { it.readText() }
            return if (conn.headerFields.containsKey("Location")) {
                val redirect = conn.getHeaderField("Location")
                fetchFinalUrl(redirect)
            } else {
                html
            }
        }
    }
}
