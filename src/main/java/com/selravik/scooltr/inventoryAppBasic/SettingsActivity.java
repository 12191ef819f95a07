/*
 * Shows the settings fragment, whose currency, low-quantity and color-theme preferences display
 * their current value as the summary. While the activity listens, every preference change copies
 * the stored currency and low-quantity strings into static fields of CatalogActivity. Leaving by
 * Up or Back finishes this screen and starts CatalogActivity. The static flag
 * ColorChangedRestartFromOnCreate is written both here and by the nested fragment.
 */
package com.selravik.scooltr.inventoryAppBasic;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceFragment;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.MenuItem;

import androidx.appcompat.app.AppCompatActivity;

import com.google.firebase.analytics.FirebaseAnalytics;

public class SettingsActivity extends AppCompatActivity  implements SharedPreferences.OnSharedPreferenceChangeListener {

    public final static String LOG_TAG = SettingsActivity.class.getSimpleName();

    /**
     * Static, so its value outlives this activity: true after Up or Back and after a list
     * preference change, false after any other preference change.
     */
    private static boolean ColorChangedRestartFromOnCreate;

    /**
     * Public and static; null until the first preference change assigns it.
     */
    public static SharedPreferences sharedPrefs;

    private FirebaseAnalytics mFirebaseAnalytics;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.settings_activity);
        // replace runs on every onCreate, so a recreated activity swaps in a new fragment; the
        // commit is carried out asynchronously.
        getFragmentManager().beginTransaction().replace(R.id.settings_container, new InventoryPreferenceFragment()).commit();


        // Obtain the FirebaseAnalytics instance.
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);

        //add up button

        try{
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        }catch(Exception e){
            Log.e(LOG_TAG, "Failed to getSupportActionBar().setDisplayHomeAsUpEnabled(true)" + e);

        }

    }

    @Override
    public void onResume() {
        super.onResume();
        // Registered on resume, so changes made on this screen reach onSharedPreferenceChanged.
        PreferenceManager.getDefaultSharedPreferences(this).registerOnSharedPreferenceChangeListener(this);

    }


    @Override
    public void onPause() {
        super.onPause();

    }
    /**
     * Called before the activity is destroyed.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        //when the user taps the "Up" button in the action bar, return to the CatalogActivity.
        if (id == android.R.id.home) {
            // Up sets the flag, finishes this screen and starts CatalogActivity; returning true
            // marks the item as handled.
            ColorChangedRestartFromOnCreate = true;
             finish();
            startActivity(new Intent(this, CatalogActivity.class));
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
    @Override
    public void onBackPressed() {
        // The default back handling runs first, then the flag and the CatalogActivity launch
        // repeat what Up does.
        super.onBackPressed();
        ColorChangedRestartFromOnCreate = true;
        finish();
        startActivity(new Intent(this, CatalogActivity.class));


    }

    @Override
    public void onSharedPreferenceChanged(SharedPreferences preferences, String key) {
        // The key is ignored: any change, including the theme, rereads both values, falling back
        // to the default strings for keys never set.
        sharedPrefs = PreferenceManager.getDefaultSharedPreferences(this);

        sharedPrefs.registerOnSharedPreferenceChangeListener(SettingsActivity.this);
        CatalogActivity.change_currency = sharedPrefs.getString(
                getString(R.string.settings_change_currency_key),
                getString(R.string.settings_currency_default));

        CatalogActivity.change_lowquantity = sharedPrefs.getString(
                getString(R.string.settings_changequantitylow_lessthan_key),
                getString(R.string.settings_changequantitylow_lessthan_default));

    }




    public static class InventoryPreferenceFragment extends PreferenceFragment
            implements Preference.OnPreferenceChangeListener {

        /**
         * Called during onCreate()
         */
        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // settings_main must contain the three keys looked up below; a missing one gives null
            // from findPreference, and bindPreferenceSummaryToValue then throws.
            addPreferencesFromResource(R.xml.settings_main);

            Preference change_currency = findPreference(getString(R.string.settings_change_currency_key));
            bindPreferenceSummaryToValue(change_currency);

            Preference changequantitylow_lessthan = findPreference(getString(R.string.settings_changequantitylow_lessthan_key));
            bindPreferenceSummaryToValue(changequantitylow_lessthan);

            Preference change_color = findPreference(getString(R.string.settings_change_color_key));
            bindPreferenceSummaryToValue(change_color);


        }


        /**Attaches a listener so the summary is always updated with the preference value.
         * Also fires the listener once, to initialize the summary (so it shows up before the value
         * is changed.)
         */
        private void bindPreferenceSummaryToValue(Preference preference) {
            // The direct call to onPreferenceChange only sets the summary from the stored value,
            // an unset key reading as the empty default; it stores nothing.
            preference.setOnPreferenceChangeListener(this);
            SharedPreferences preferenceSharedPrefs = PreferenceManager.getDefaultSharedPreferences(preference.getContext());
            String preferenceString = preferenceSharedPrefs.getString(preference.getKey(), "");
            onPreferenceChange(preference, preferenceString);
        }

        @Override
        public boolean onPreferenceChange(Preference preference, Object newValue) {


            // The three initial calls from onCreate pass through here too, so the flag reflects
            // whichever preference was processed last.
            ColorChangedRestartFromOnCreate = false;

            String stringVal = newValue.toString();

            if (preference instanceof ListPreference) {

                ColorChangedRestartFromOnCreate = true;

                ListPreference listPreference = (ListPreference) preference;
                // findIndexOfValue gives -1 for a value not among the entry values, and the
                // summary is then left unchanged; otherwise it shows the entry label at that
                // index, not the stored value.
                int prefIndex = listPreference.findIndexOfValue(stringVal);
                if (prefIndex >= 0) {
                    CharSequence[] label = listPreference.getEntries();
                    preference.setSummary(label[prefIndex]);
                }
            } else {
                preference.setSummary(stringVal);
            }

            // Returning true accepts the new value, so the preference saves it.
            return true;
        }

    }



}
