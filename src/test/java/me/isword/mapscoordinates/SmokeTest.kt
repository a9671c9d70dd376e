package me.isword.mapscoordinates

import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import me.isword.mapscoordinates.Screens.name

@RunWith(RobolectricTestRunner::class)
class SmokeTest {
    @Test
    fun starts() {
        Robolectric.buildActivity(SettingsActivity::class.java).setup()
        val a = Screens.open(Screens.handoff(Screens.eiffel))
        assertEquals("Eiffel Tower", a.name())
    }
}
