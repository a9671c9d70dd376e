/*
 * Updates a preference's summary to show its new value, as one instance shared by every settings
 * fragment. List preferences show the readable entry for the value, ringtone preferences are left
 * alone, and any other preference shows value.toString(). Every path returns true, so each change
 * is saved.
 */
package me.isword.mapscoordinates;

import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.RingtonePreference;

import kotlin.jvm.internal.Intrinsics;

final class SummaryChangeListener implements Preference.OnPreferenceChangeListener {
    public static final SummaryChangeListener INSTANCE;

    SummaryChangeListener() {
    }

    static {
        INSTANCE = new SummaryChangeListener();
    }

    public final boolean onPreferenceChange(Preference preference, Object value) {
        // A null value throws a NullPointerException here.
        String stringValue = value.toString();
        CharSequence summary;
        if (preference instanceof ListPreference) {
            ListPreference listPreference = (ListPreference) preference;
            int index = listPreference.findIndexOfValue(stringValue);
            // A value that matches none of the list's values gives index -1 and clears the
            // summary; for example, an unset preference bound with "" clears it unless one value
            // is empty.
            summary = index >= 0 ? listPreference.getEntries()[index] : null;
        } else {
            if (preference instanceof RingtonePreference) {
                return true;
            }
            Intrinsics.checkExpressionValueIsNotNull(preference, "preference");
            summary = stringValue;
        }
        preference.setSummary(summary);
        return true;
    }
}
