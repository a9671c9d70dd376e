/*
 * Runs the user actions for one TitleAndLocation: copy, share, rename, save, delete, add to
 * contacts, pick a map app, or start navigation. Copy, share and contacts all use formattedText,
 * which stays empty until setFormat is called. Whether the title is included when copying or
 * sharing is read once from preferences at construction and compared against ConsentMode values.
 * Navigation apps are started with intents bound to their package. Rename, save and delete call
 * LocationRepository from dialog buttons and show failures as toasts.
 */
package me.isword.mapscoordinates

import android.content.ActivityNotFoundException
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.provider.ContactsContract
import android.support.v7.app.AlertDialog
import android.view.LayoutInflater
import android.widget.EditText
import android.widget.Toast
import me.isword.mapscoordinates.format.CoordinateFormatter

class LocationActions(
    private val context: Context,
    private val location: TitleAndLocation
) {

    private val prefs = PreferenceStore(context)

    /**
     * Filled only by setFormat; copy, share and addToContacts read whatever value it holds at call
     * time.
     */
    private var formattedText = ""
    private var title = ""


    /**
     * The stored preference string is parsed to an Int; a missing preference gives "1", and a
     * non-numeric one also falls back to 1.
     */
    private val includeTitleOnCopy = (prefs.getPref(
        context.resources.getString(R.string.pref_key_include_title_in_copied_text),
        "1"
    ) as String).toIntOrNull() ?: 1

    private val includeTitleOnShare = (prefs.getPref(
        context.resources.getString(R.string.pref_key_include_title_in_shared_text),
        "1"
    ) as String).toIntOrNull() ?: 1

    private fun openUri(uri: Uri, packageName: String) {
        startActivityForPackage(Intent.ACTION_VIEW, uri, packageName, null)
    }

    private fun startActivityForPackage(
        action: String,
        uri: Uri?,
        packageName: String,
        extras: Bundle?
    ) {
        try {
            val intent = if (uri != null) Intent(action, uri) else Intent(action)
            intent.setPackage(packageName)
            if (extras != null) {
                // replaceExtras swaps in the given bundle as the whole extras set instead of
                // merging into it.
                intent.replaceExtras(extras)
            }
            context.startActivity(intent)
        } catch (e: ActivityNotFoundException) {
            try {
                val uri = Uri.parse("market://details?id=" + packageName)
                val goToMarket = Intent(Intent.ACTION_VIEW, uri)
                context.startActivity(goToMarket)
            } catch (e: ActivityNotFoundException) {
                Toast.makeText(context, "App not installed.", Toast.LENGTH_LONG).show()
            }
        }
    }

    private fun showSygicModes() {
        val builder = AlertDialog.Builder(context).apply {
            setTitle("Mode")
        }
        val modes = arrayOf(
            "Show map at coordinates" to "show",
            "Drive to coordinates" to "drive",
            "Walk to coordinates" to "walk"
        )

        builder.setItems(modes.map { it.first }.toTypedArray()) { _, which ->
            val mode = modes[which].second

            val sygicTravelUri =
                Uri.parse("com.sygic.aura://coordinate|${location.longitude}|${location.latitude}|$mode")
            openUri(sygicTravelUri, "com.sygic.aura")
        }

        builder.create()
        builder.show()
    }

    private fun openHereMaps() {
        val uri = "geo:${location.latitude},${location.longitude}"
        openUri(Uri.parse(uri), "com.here.app.maps")
    }

    /**
     * The route target goes as Float extras, which hold about seven significant digits, so a
     * latitude such as 55.7558261 keeps roughly five decimals.
     */
    private fun openYandexMaps() {
        val intentExtras = Bundle().apply {
            putFloat("lat_to", location.latitude.toFloat())
            putFloat("lon_to", location.longitude.toFloat())
        }
        // A null uri makes startActivityForPackage build the intent from the action alone, with
        // the coordinates carried only in the extras.
        startActivityForPackage(
            "ru.yandex.yandexmaps.action.BUILD_ROUTE_ON_MAP",
            null,
            "ru.yandex.yandexmaps",
            intentExtras
        )
    }

    private fun openWazeNavigation() {
        val uri = "waze://?ll=${location.latitude},${location.longitude}&navigate=yes"
        openUri(Uri.parse(uri), "com.waze")
    }

    /**
     * Works in two steps: picking a travel mode opens a second dialog for avoid options, and only
     * its positive button launches navigation.
     */
    private fun showGoogleModes() {
        val builder = AlertDialog.Builder(context).apply {
            setTitle("Mode")
        }
        val modes = arrayOf(
            "Driving" to "d",
            "Walking" to "w",
            "Bicycling" to "b"
        )

        builder.setItems(modes.map { it.first }.toTypedArray()) { _, which ->
            val mode = modes[which].second

            val options = arrayOf(
                "Avoid tolls" to "t",
                "Avoid highways" to "h",
                "Avoid ferries" to "f"
            )

            // Starts all false to match the null checkedItems passed below; the listener updates
            // it as boxes are toggled.
            val states = Array(options.size) { false }
            AlertDialog.Builder(context)
                .setTitle("Avoid")
                .setMultiChoiceItems(
                    options.map { it.first }.toTypedArray(),
                    null
                ) { _, which, isChecked -> states[which] = isChecked }
                .setPositiveButton("Start Navigation") { _, _ ->
                    val avoid = states.foldIndexed("") { index, acc, checked ->
                        "$acc${if (checked) options[index].second else ""}"
                    }

                    val uri =
                        "google.navigation:q=${location.latitude},${location.longitude}&mode=$mode&avoid=$avoid"
                    openUri(Uri.parse(uri), "com.google.android.apps.maps")
                }
                .create()
                .apply { show() }
        }

        builder.create()
        builder.show()
    }


    /**
     * Copy coordinates to clipboard
     */
    @Suppress("IMPLICIT_CAST_TO_ANY")
    fun copyCoordinates() {
        // Builds both variants up front, with the title on its own first line, so every branch and
        // dialog button can use them.
        val titleAndFormattedText = "${location.title}\n$formattedText"
        val notTitleAndFormattedText = formattedText

        // The when has no else, so a preference value that matches no ConsentMode value makes the
        // copy do nothing.
        when (includeTitleOnCopy) {
            ConsentMode.ALWAYS_DO.value -> copyToClipboard(titleAndFormattedText)
            ConsentMode.NEVER_DO.value -> copyToClipboard(notTitleAndFormattedText)
            ConsentMode.ASK.value -> {
                val dialog = AlertDialog.Builder(context)
                    .setTitle("Include title?")
                    .setPositiveButton("Include") { _, _ -> copyToClipboard(titleAndFormattedText) }
                    .setNegativeButton("Don't include") { _, _ -> copyToClipboard(notTitleAndFormattedText) }
                    .setNeutralButton("Cancel", null)
                    .create()
                dialog.show()
            }
        }
    }

    /**
     * The callback runs after a Rename press whether the repository call succeeded or threw;
     * Cancel skips it.
     */
    fun renameLocation(callback: () -> Unit) {
        val dialogView =
            LayoutInflater.from(context).inflate(R.layout.dialog_save_location, null)

        val titleView = dialogView.findViewById<EditText>(R.id.editText_title).apply {
            setText(location.title)
        }

        val dialog = AlertDialog.Builder(context)
            .setTitle("Rename ${location.title}")
            .setView(dialogView)
            .setPositiveButton("Rename") { _, _ ->
                val title = titleView.text.toString()
                try {
                    // A new repository is created for each action instead of being kept on this
                    // object.
                    LocationRepository(context).renameLocation(location, title)
                    Toast.makeText(context, "Coordinates renamed", Toast.LENGTH_SHORT).show()
                } catch (ex: Exception) {
                    Toast.makeText(context, ex.message, Toast.LENGTH_LONG).show()
                }
                callback()
            }
            .setNegativeButton("Cancel", null)
            .create()
        dialog.show()
    }

    fun setFormat(value: String) {
        // Replaces the text used by every later copy, share or contact insert.
        formattedText = CoordinateFormatter.formatCoordinate(location, value)
        println("Changing format to $value")
    }

    /**
     * Open the share dialog and share the location coordinates
     */
    fun shareCoordinates() {
        val titleAndFormattedText = "${location.title}\n$formattedText"
        val notTitleAndFormattedText = formattedText

        // Same three-way choice as copyCoordinates, but it ends in the share chooser instead of
        // the clipboard.
        when (includeTitleOnShare) {
            ConsentMode.ALWAYS_DO.value -> shareText(titleAndFormattedText)
            ConsentMode.NEVER_DO.value -> shareText(notTitleAndFormattedText)
            ConsentMode.ASK.value -> {
                val dialog = AlertDialog.Builder(context)
                    .setTitle("Include title?")
                    .setPositiveButton("Include") { _, _ -> shareText(titleAndFormattedText) }
                    .setNegativeButton("Don't include") { _, _ -> shareText(notTitleAndFormattedText) }
                    .setNeutralButton("Cancel", null)
                    .create()
                dialog.show()
            }
        }
    }

    /**
     * Delete a saved location
     */
    fun deleteLocation(callback: () -> Unit) {
        // As with rename, the callback runs after Delete even when deletion threw, so the caller
        // can refresh either way; "No" skips it.
        val dialog = AlertDialog.Builder(context)
            .setTitle("Are you sure?")
            .setMessage("Delete (${location.title})?")
            .setPositiveButton("Delete") { _, _ ->
                try {
                    val repository = LocationRepository(context)
                    repository.deleteLocation(location)
                } catch (ex: Exception) {
                    Toast.makeText(context, ex.message, Toast.LENGTH_LONG).show()
                }
                callback()
            }
            .setNegativeButton("No", null)
            .create()

        dialog.show()
    }


    protected fun copyToClipboard(text: String) {
        val clipboard =
            context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        val clip = ClipData.newPlainText("Coordinates", text)
        // Replaces whatever the clipboard held before.
        clipboard.primaryClip = clip
        Toast.makeText(context, "Copied to clipboard", Toast.LENGTH_SHORT).show()
    }

    /**
     * Puts the formatted coordinates in the postal address field of a new or existing contact, so
     * the field is empty if setFormat was never called.
     */
    fun addToContacts() {
        val intent = Intent(Intent.ACTION_INSERT_OR_EDIT).apply {
            type = ContactsContract.Contacts.CONTENT_ITEM_TYPE
            putExtra(
                ContactsContract.Intents.Insert.POSTAL,
                formattedText
            )
        }
        context.startActivity(intent)
    }

    fun shareText(text: String) {
        val shareIntent = Intent(Intent.ACTION_SEND).apply {
            type = "text/plain"
            putExtra(Intent.EXTRA_TEXT, text)
        }
        // Wrapping the intent in a chooser shows the app list on every share, even when the user
        // has set a default app.
        val chooser = Intent.createChooser(shareIntent, "Share Coordinates")
        context.startActivity(chooser)
    }

    /**
     * Dispatch compares the tapped label with string literals, so a label renamed in items but not
     * in the when branches silently does nothing.
     */
    fun showNavigationAppPicker() {
        val items = arrayOf("Sygic", "HERE", "Yandex", "Google", "Waze", "Others")
        val dialog = AlertDialog.Builder(context)
            .setTitle("Start Navigation")
            .setItems(items) { _, which ->
                when (items[which]) {
                    "Sygic" -> showSygicModes()
                    "HERE" -> openHereMaps()
                    "Yandex" -> openYandexMaps()
                    "Google" -> showGoogleModes()
                    "Waze" -> openWazeNavigation()
                    "Others" -> {
                        // This generic geo URI goes to any app that handles it, via a chooser,
                        // without binding to a package.
                        val uri = "geo:${location.latitude},${location.longitude}?navigate=yes"
                        val intent = Intent(Intent.ACTION_VIEW, Uri.parse(uri))
                        context.startActivity(Intent.createChooser(intent, "Select Navigation App"))
                    }
                }
            }
            .create()
        dialog.show()
    }

    fun chooseMapApp() {
        // Same geo URI as the "Others" navigation entry but without navigate=yes, so apps show the
        // point rather than routing to it.
        val geoUri = "geo:${location.latitude},${location.longitude}"
        val intent = Intent(Intent.ACTION_VIEW, Uri.parse(geoUri))
        context.startActivity(Intent.createChooser(intent, "Select App"))
    }

    /**
     * Save location
     */
    fun saveLocation() {
        // Inflate dialog layout
        val dialogView = LayoutInflater.from(context).inflate(R.layout.dialog_save_location, null)
        val titleView = dialogView.findViewById<EditText>(R.id.editText_title)
        titleView.setText(location.title)

        // Create and show dialog
        val dialog = AlertDialog.Builder(context).setTitle("Save location as").setView(dialogView)
            .setPositiveButton("Save") { dialog, which ->
                // The new title of the location
                val titleText = titleView.text.toString()

                try {
                    // The location to save
                    val newLocation = TitleAndLocation(location.latitude, location.longitude, titleText)

                    // Store coordinate into the repository
                    val repository = LocationRepository(context)
                    repository.saveLocation(newLocation)

                    // Display message
                    Toast.makeText(context, "Coordinates saved", Toast.LENGTH_SHORT).show()
                } catch (ex: Exception) {
                    // Display error
                    Toast.makeText(context, ex.message, Toast.LENGTH_LONG).show()
                }
            }.setNegativeButton("Cancel", null).create()
        dialog.show()
    }
}
