package me.isword.mapscoordinates

import com.squareup.picasso.Picasso
import com.squareup.picasso.PicassoProvider
import org.robolectric.Robolectric

/**
 * Robolectric runs this in place of Application. It does the host's part that Robolectric leaves
 * out: it creates the manifest's provider, and drops the Picasso of an earlier test.
 */
class TestApplication : Application() {
    override fun onCreate() {
        super.onCreate()
        // Picasso's static instance would outlive the application of an earlier test. Clearing it
        // makes the next use build one for this app.
        Picasso::class.java.getDeclaredField("singleton").apply { isAccessible = true }.set(null, null)
        Robolectric.setupContentProvider(PicassoProvider::class.java, "$packageName.com.squareup.picasso")
    }
}
