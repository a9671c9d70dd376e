/*
 * Builds a settings screen from header XML, with each header opening one of the nested
 * PreferenceFragment classes and two panes shown on extra-large screens. Each fragment inflates
 * its preference XML, turns on its options menu and passes chosen preferences to
 * PreferenceHelper.bind. bind installs the shared SummaryChangeListener and runs it once so each
 * summary shows the stored value. The Up button is enabled in onCreate. In a fragment it restarts
 * this activity; in the activity it goes to the parent activity when nothing else handles it.
 */
package me.isword.mapscoordinates;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceFragment;
import android.preference.PreferenceManager;
import android.support.v4.app.NavUtils;
import android.support.v7.app.ActionBar;
import android.view.MenuItem;

import java.util.HashMap;
import java.util.List;

import kotlin.jvm.internal.Intrinsics;

public final class SettingsActivity extends AppCompatPreferenceActivity {
    @Override
    protected boolean isValidFragment(String fragmentName) {
        Intrinsics.checkParameterIsNotNull(fragmentName, "fragmentName");
        // Only these six class names are accepted, and any other fragment named by a header is
        // rejected, so a new fragment class must be added to this check.
        return Intrinsics.areEqual(PreferenceFragment.class.getName(), fragmentName) || Intrinsics.areEqual(GeneralPreferenceFragment.class.getName(), fragmentName) || Intrinsics.areEqual(DataSyncPreferenceFragment.class.getName(), fragmentName) || Intrinsics.areEqual(CoordinatesPreferenceFragment.class.getName(), fragmentName) || Intrinsics.areEqual(SharingPreferenceFragment.class.getName(), fragmentName) || Intrinsics.areEqual(AboutPreferenceFragment.class.getName(), fragmentName);
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public static final class CoordinatesPreferenceFragment extends PreferenceFragment {
        private HashMap viewCache;

        public void clearViewCache() {
            if (this.viewCache != null) {
                this.viewCache.clear();
            }
        }

        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // The preferences must be inflated before findPreference runs; otherwise the lookups
            // return null and bind throws on the null preference.
            addPreferencesFromResource(R.xml.pref_coordinates);
            setHasOptionsMenu(true);
            // bind reads each value with getString, so these keys must hold strings; a stored
            // boolean or number makes getString throw ClassCastException.
            SettingsActivity.PreferenceHelper.bind(SettingsActivity.helper, findPreference(getString(R.string.pref_key_coordinates_format)));
            SettingsActivity.PreferenceHelper.bind(SettingsActivity.helper, findPreference(getString(R.string.pref_key_decimal_degrees_precision)));
        }

        public void onDestroyView() {
            super.onDestroyView();
            clearViewCache();
        }

        public boolean onOptionsItemSelected(MenuItem item) {
            Intrinsics.checkParameterIsNotNull(item, "item");
            // android.R.id.home is the action bar's home/Up item. Every other item falls through
            // to the default handling.
            if (item.getItemId() != android.R.id.home) {
                return super.onOptionsItemSelected(item);
            }
            // Up from a fragment starts a new SettingsActivity, which shows the header list again;
            // the current activity is not finished here.
            startActivity(new Intent(getActivity(), SettingsActivity.class));
            return true;
        }
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public static final class GeneralPreferenceFragment extends PreferenceFragment {
        private HashMap viewCache;

        public void clearViewCache() {
            if (this.viewCache != null) {
                this.viewCache.clear();
            }
        }

        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            addPreferencesFromResource(R.xml.pref_general);
            // Without setHasOptionsMenu(true) this fragment would never be offered the home item
            // in onOptionsItemSelected.
            setHasOptionsMenu(true);
            SettingsActivity.PreferenceHelper.bind(SettingsActivity.helper, findPreference(getString(R.string.pref_key_error_reporting)));
            SettingsActivity.PreferenceHelper.bind(SettingsActivity.helper, findPreference(getString(R.string.pref_key_map_preview_type)));
        }

        public void onDestroyView() {
            super.onDestroyView();
            clearViewCache();
        }

        public boolean onOptionsItemSelected(MenuItem item) {
            Intrinsics.checkParameterIsNotNull(item, "item");
            // Same Up handling as CoordinatesPreferenceFragment.
            if (item.getItemId() != android.R.id.home) {
                return super.onOptionsItemSelected(item);
            }
            startActivity(new Intent(getActivity(), SettingsActivity.class));
            return true;
        }
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public static final class SharingPreferenceFragment extends PreferenceFragment {
        private HashMap viewCache;

        public void clearViewCache() {
            if (this.viewCache != null) {
                this.viewCache.clear();
            }
        }

        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            addPreferencesFromResource(R.xml.pref_sharing);
            setHasOptionsMenu(true);
            // Both sharing keys go through the same string-based summary binding, so they also
            // must hold strings.
            SettingsActivity.PreferenceHelper.bind(SettingsActivity.helper, findPreference(getString(R.string.pref_key_include_title_in_shared_text)));
            SettingsActivity.PreferenceHelper.bind(SettingsActivity.helper, findPreference(getString(R.string.pref_key_include_title_in_copied_text)));
        }

        public void onDestroyView() {
            super.onDestroyView();
            clearViewCache();
        }

        public boolean onOptionsItemSelected(MenuItem item) {
            Intrinsics.checkParameterIsNotNull(item, "item");
            if (item.getItemId() != android.R.id.home) {
                return super.onOptionsItemSelected(item);
            }
            startActivity(new Intent(getActivity(), SettingsActivity.class));
            return true;
        }
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public static final class AboutPreferenceFragment extends PreferenceFragment {
        private HashMap viewCache;

        public void clearViewCache() {
            if (this.viewCache != null) {
                this.viewCache.clear();
            }
        }

        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            addPreferencesFromResource(R.xml.pref_about);
            setHasOptionsMenu(true);
            // The summary is a fixed literal, so it shows this text whatever build is installed.
            findPreference(getString(R.string.pref_key_app_version)).setSummary("2.4.0 (31)");
        }

        public void onDestroyView() {
            super.onDestroyView();
            clearViewCache();
        }

        public boolean onOptionsItemSelected(MenuItem item) {
            Intrinsics.checkParameterIsNotNull(item, "item");
            if (item.getItemId() != android.R.id.home) {
                return super.onOptionsItemSelected(item);
            }
            startActivity(new Intent(getActivity(), SettingsActivity.class));
            return true;
        }
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public static final class DataSyncPreferenceFragment extends PreferenceFragment {
        private HashMap viewCache;

        public void clearViewCache() {
            if (this.viewCache != null) {
                this.viewCache.clear();
            }
        }

        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            addPreferencesFromResource(R.xml.pref_data_sync);
            setHasOptionsMenu(true);
            // Unlike the other fragments, this one looks up its preference by a literal key
            // instead of a string resource.
            SettingsActivity.PreferenceHelper.bind(SettingsActivity.helper, findPreference("sync_frequency"));
        }

        public void onDestroyView() {
            super.onDestroyView();
            clearViewCache();
        }

        public boolean onOptionsItemSelected(MenuItem item) {
            Intrinsics.checkParameterIsNotNull(item, "item");
            if (item.getItemId() != android.R.id.home) {
                return super.onOptionsItemSelected(item);
            }
            startActivity(new Intent(getActivity(), SettingsActivity.class));
            return true;
        }
    }

    /**
     * A stateless helper reached through the static helper field. The static bind and
     * isLargeScreen take that instance and forward to the private methods.
     */
    public static final class PreferenceHelper {

        private PreferenceHelper() {
        }

        public static final void bind(PreferenceHelper preferenceHelper, Preference preference) {
            preferenceHelper.bindSummary(preference);
        }

        public static final boolean isLargeScreen(PreferenceHelper preferenceHelper, Context context) {
            return preferenceHelper.checkLargeScreen(context);
        }

        private final void bindSummary(Preference preference) {
            preference.setOnPreferenceChangeListener(SettingsActivity.getSummaryListener());
            // Fires the listener once by hand with the stored string, or "" if none is stored, so
            // the summary is filled before any change; for example, a ListPreference holding "1"
            // shows the entry paired with "1".
            SettingsActivity.getSummaryListener().onPreferenceChange(preference, PreferenceManager.getDefaultSharedPreferences(preference.getContext()).getString(preference.getKey(), ""));
        }

        /**
         * Large but not extra-large screens return false, so onIsMultiPane gives two panes only on
         * extra-large screens.
         */
        private final boolean checkLargeScreen(Context context) {
            Resources resources = context.getResources();
            Intrinsics.checkExpressionValueIsNotNull(resources, "context.resources");
            // Screen size bits of screenLayout, from the extra-large size class up.
            return (resources.getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_XLARGE;
        }
    }

    /**
     * Both fields are set in the static block, so they exist before any fragment's onCreate
     * reaches them through the class.
     */
    public static final PreferenceHelper helper;
    private static final Preference.OnPreferenceChangeListener summaryListener;

    /**
     * Does nothing when there is no support action bar, which avoids a crash in that case.
     */
    private final void setHomeButtonEnabled() {
        ActionBar supportActionBar = getSupportActionBar();
        if (supportActionBar != null) {
            supportActionBar.setDisplayHomeAsUpEnabled(true);
        }
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs after super.onCreate, once the delegate has been set up and the action bar can be
        // fetched.
        setHomeButtonEnabled();
    }

    public boolean onMenuItemSelected(int featureId, MenuItem item) {
        Intrinsics.checkParameterIsNotNull(item, "item");
        if (item.getItemId() != android.R.id.home) {
            return super.onMenuItemSelected(featureId, item);
        }
        // For home, the superclass dispatch runs first and reaches fragments with options menus.
        // Only when nothing handles it does NavUtils move to the parent activity declared for this
        // one, and home is reported as handled either way.
        if (!super.onMenuItemSelected(featureId, item)) {
            NavUtils.navigateUpFromSameTask(this);
        }
        return true;
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public void onBuildHeaders(List<Header> target) {
        Intrinsics.checkParameterIsNotNull(target, "target");
        // The headers listed in pref_headers name the fragment classes that isValidFragment must
        // allow.
        loadHeadersFromResource(R.xml.pref_headers, target);
    }

    public boolean onIsMultiPane() {
        return PreferenceHelper.isLargeScreen(helper, this);
    }

    /**
     * Returns the single SummaryChangeListener instance shared by every binding.
     */
    public static final Preference.OnPreferenceChangeListener getSummaryListener() {
        return summaryListener;
    }

    static {
        helper = new PreferenceHelper();
        summaryListener = SummaryChangeListener.INSTANCE;
    }
}
