/*
 * Reads and writes values in the app's default SharedPreferences, keyed by a raw string or by a
 * PrefKey constant's name. Reads fetch the whole map and fall back to the caller's default only
 * when the key is absent. Writes pick the editor method from the value's runtime type and
 * JSON-encode any other Serializable value with Gson. They then apply or commit depending on the
 * wait flag, and the $default statics supply wait=true when it is omitted.
 */
package me.isword.mapscoordinates;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import java.io.Serializable;
import java.util.Map;
import java.util.Set;

import kotlin.jvm.internal.Intrinsics;

public final class PreferenceStore {

    public static final Companion Companion;
    // Serializable values are stored as JSON strings behind this prefix.
    private static String serialPrefix;
    private final SharedPreferences prefs;

    public static final class Companion {
        private Companion() {
        }

    }

    public enum PrefKey {
        ACCEPTED_PRIVACY_POLICY;
    }

    static {
        serialPrefix = "SERIAL::";
        Companion = new Companion();
    }

    public PreferenceStore(Context context) {
        Intrinsics.checkParameterIsNotNull(context, "context");
        SharedPreferences defaultSharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        Intrinsics.checkExpressionValueIsNotNull(defaultSharedPreferences, "PreferenceManager.getDef…haredPreferences(context)");
        this.prefs = defaultSharedPreferences;
    }

    /**
     * A stored value is returned as it is, even if its type differs from defaultObject's type; the
     * default is used only when the key is missing.
     */
    public final Object getPref(String key, Object defaultObject) {
        Intrinsics.checkParameterIsNotNull(key, "key");
        Intrinsics.checkParameterIsNotNull(defaultObject, "default");
        Map all = this.prefs.getAll();
        Object obj = all.get(key);
        if (obj == null) {
            obj = defaultObject;
        }
        return obj;
    }

    /**
     * Same lookup keyed by the constant's name; for example, ACCEPTED_PRIVACY_POLICY is read from
     * the key "ACCEPTED_PRIVACY_POLICY".
     */
    public final Object getPref(PrefKey preference, Object defaultObject) {
        Intrinsics.checkParameterIsNotNull(preference, "preference");
        Intrinsics.checkParameterIsNotNull(defaultObject, "default");
        Map all = this.prefs.getAll();
        Object obj = all.get(preference.name());
        if (obj == null) {
            obj = defaultObject;
        }
        return obj;
    }

    /**
     * Default-argument bridge: if the mask holds 4, the third argument's bit, wait becomes true.
     */
    public static boolean putPref$default(PreferenceStore preferenceStore, String prefName, Object value, Boolean wait, int mask, Object marker) {
        if ((mask & 4) != 0) {
            wait = true;
        }
        return preferenceStore.putPref(prefName, value, wait);
    }

    public final boolean putPref(String prefName, Object value, Boolean wait) {
        Intrinsics.checkParameterIsNotNull(prefName, "prefName");
        Intrinsics.checkParameterIsNotNull(value, "value");
        SharedPreferences.Editor edit = this.prefs.edit();
        // The order matters. Boolean, Float, Integer, String, Long and Set are all tested before
        // Serializable, so only other types reach the Gson branch; for example, a Double 2.5 is
        // stored as the prefix followed by "2.5".
        if (value instanceof Boolean) {
            edit.putBoolean(prefName, ((Boolean) value).booleanValue());
        } else if (value instanceof Float) {
            edit.putFloat(prefName, ((Number) value).floatValue());
        } else if (value instanceof Integer) {
            edit.putInt(prefName, ((Number) value).intValue());
        } else {
            if (value instanceof String) {
                edit.putString(prefName, (String) value);
            } else if (value instanceof Long) {
                edit.putLong(prefName, ((Number) value).longValue());
            } else if (value instanceof Set) {
                // The cast is unchecked, and the set is handed to putStringSet as it is.
                edit.putStringSet(prefName, (Set) value);
            } else if (value instanceof Serializable) {
                StringBuilder builder = new StringBuilder();
                builder.append(PreferenceStore.serialPrefix);
                builder.append(new com.google.gson.Gson().toJson(value));
                edit.putString(prefName, builder.toString());
            } else {
                // An unsupported type returns false before anything is written, so stored values
                // stay unchanged.
                return false;
            }
        }
        // A null wait throws here after the editor has been filled, so nothing is saved.
        if (wait == null) {
            Intrinsics.throwNpe();
        }
        // A true wait calls apply, which returns at once and writes in the background; false calls
        // commit, which writes before returning. The method returns true in both cases without
        // checking commit's result.
        if (wait.booleanValue()) {
            edit.apply();
        } else {
            edit.commit();
        }
        return true;
    }

    public static boolean putPref$default(PreferenceStore preferenceStore, PrefKey preference, Object value, Boolean wait, int mask, Object marker) {
        if ((mask & 4) != 0) {
            wait = true;
        }
        return preferenceStore.putPref(preference, value, wait);
    }

    /**
     * Delegates to the string-keyed putPref under the constant's name.
     */
    public final boolean putPref(PrefKey preference, Object value, Boolean wait) {
        Intrinsics.checkParameterIsNotNull(preference, "preference");
        Intrinsics.checkParameterIsNotNull(value, "value");
        return putPref(preference.name(), value, wait);
    }

}
