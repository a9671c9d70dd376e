package me.isword.mapscoordinates

import android.content.res.Resources

/**
 * Holds the app's Resources and its one shared PreferenceStore for code that has no Context of
 * its own (the formatters and MapUrls). Both stay null until the application is created.
 */
open class Application : android.app.Application() {
    override fun onCreate() {
        super.onCreate()
        appResources = resources
        preferenceStore = PreferenceStore(this)
    }

    /**
     * Set once in onCreate and never changed elsewhere, since both setters are private to this
     * class.
     */
    companion object {
        var appResources: Resources? = null
            private set
        var preferenceStore: PreferenceStore? = null
            private set
    }
}
