package me.isword.mapscoordinates

import android.content.res.Resources

/**
 * Holds the app's Resources and its one shared PreferenceStore for code that has no Context of
 * its own (the formatters and MapUrls). Both stay null until the application is created.
 */
open class Application : android.app.Application() {
    override fun onCreate() {
        super.onCreate()
        contextRef = resources
        preferenceStore = PreferenceStore(this)
    }

    companion object {
        var contextRef: Resources? = null
            private set
        private var preferenceStore: PreferenceStore? = null

        fun ensureResources(): PreferenceStore? = preferenceStore
    }
}
