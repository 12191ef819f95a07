/*
 * Checks the settings screen and the screens around it. These include the menu route from the
 * catalog, the preference summaries, and changes reaching the catalog's statics, theme and
 * low-stock filter. They also include the up and back routes that start the catalog again, the
 * share screen's send intent and its fallback toast, and the buy screen. Preferences are found in
 * the fragment inside R.id.settings_container and looked up by the string resources holding their
 * keys.
 */
package com.selravik.scooltr.inventoryAppBasic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.preference.EditTextPreference;
import android.preference.ListPreference;
import android.preference.PreferenceFragment;
import android.util.TypedValue;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import com.selravik.scooltr.inventoryAppBasic.data.BuyShelfitPrem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    @Test
    public void menuOpensSettingsWithSummariesAndUpOrBackReopenTheCatalog() {
        CatalogActivity catalog = Shop.openCatalog();
        shadowOf(catalog).clickMenuItem(R.id.menu_settings);
        Intent intent = shadowOf(catalog).getNextStartedActivity();
        assertEquals(SettingsActivity.class.getName(), intent.getComponent().getClassName());

        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class, intent).setup().get();
        PreferenceFragment fragment = preferences(settings);
        // With nothing saved yet, the summaries show the defaults: "$", a threshold of 3, and the
        // colour entry "Violet".
        assertEquals("$", summary(fragment, R.string.settings_change_currency_key));
        assertEquals("3", summary(fragment, R.string.settings_changequantitylow_lessthan_key));
        assertEquals("Violet", summary(fragment, R.string.settings_change_color_key));
        fragment.findPreference(settings.getString(R.string.settings_change_color_key))
                .getOnPreferenceChangeListener().onPreferenceChange(colour(fragment), "BlackTheme");
        assertEquals("Black", summary(fragment, R.string.settings_change_color_key));

        shadowOf(settings).clickMenuItem(android.R.id.home);
        assertReopensCatalog(settings);
        // This second screen is built with no intent, so back is checked on a screen the catalog
        // did not start.
        SettingsActivity again = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        again.onBackPressed();
        assertReopensCatalog(again);
    }

    @Test
    public void chosenSettingsTakeEffectInTheCatalog() {
        Shop.add("Pen", "12.5", 5, 1, "111", "Shelf A", "Office", "blue ink");
        Shop.add("Cup", "3", 9, 0, "333", "Cabinet", "Office", "white");
        // The currency static is reset to "$" first, so a later "€" can only come from the
        // preference change.
        CatalogActivity.change_currency = "$";
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        PreferenceFragment fragment = preferences(settings);

        ((EditTextPreference) fragment.findPreference(settings.getString(R.string.settings_change_currency_key))).setText("€");
        ((EditTextPreference) fragment.findPreference(settings.getString(R.string.settings_changequantitylow_lessthan_key))).setText("5");
        // As the next two checks show, the new currency and threshold reach the catalog's static
        // fields right away, before any catalog is opened.
        colour(fragment).setValue("PearTheme");
        assertEquals("€", CatalogActivity.change_currency);
        assertEquals("5", CatalogActivity.change_lowquantity);

        CatalogActivity catalog = Shop.openCatalog();
        // The price 12.5 is shown after the currency and a space, with two decimals.
        assertEquals("€ 12.50", Shop.text(Shop.row(catalog, 0), R.id.price));
        TypedValue primary = new TypedValue();
        catalog.getTheme().resolveAttribute(R.attr.colorPrimary, primary, true);
        // The catalog built after PearTheme was chosen must resolve colorPrimary to this opaque
        // colour, so the chosen theme is applied when the activity is created.
        assertEquals(0xFFBAC64C, primary.data);
        // With threshold 5, the low-quantity view lists Pen (quantity 5) but not Cup (quantity 9),
        // so a product at the threshold itself counts as low.
        catalog.catalog_spinner.setSelection(catalog.SpinnerAdapter.getPosition(catalog.getString(R.string.low_quantity_products)));
        assertEquals(Arrays.asList("Pen"), Shop.namesShown(catalog));
    }

    @Test
    public void shareSendsTheStoreLinkToWhatsapp() {
        // The share screen sends as soon as it is created. Its next started activity is a
        // plain-text send aimed at one package, carrying the share text followed by the store link
        // for this application id.
        ShareThisAppWhatsappPremium share = Robolectric.buildActivity(ShareThisAppWhatsappPremium.class).setup().get();

        Intent sent = shadowOf(share).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, sent.getAction());
        assertEquals("text/plain", sent.getType());
        assertEquals("com.whatsapp", sent.getPackage());
        assertEquals(share.getString(R.string.hey_there_please_share_app)
                        + "https://play.google.com/store/apps/details?id=com.selravik.scooltr.inventoryAppBasic",
                sent.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void shareWithoutWhatsappSaysItIsNotInstalled() {
        // With checkActivities(true), the shadow application refuses to start an intent that no
        // known activity resolves. The send then fails and the screen shows the not-installed
        // toast.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);

        ShareThisAppWhatsappPremium share = Robolectric.buildActivity(ShareThisAppWhatsappPremium.class).setup().get();

        assertEquals(share.getString(R.string.whatsapp_not_installed), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void buyScreenShowsTheSettingsWithUp() {
        BuyShelfitPrem buy = Robolectric.buildActivity(BuyShelfitPrem.class).setup().get();

        assertEquals("$", summary(preferences(buy), R.string.settings_change_currency_key));
        // The action bar's display options must include DISPLAY_HOME_AS_UP, so the up arrow is
        // enabled.
        assertTrue((buy.getSupportActionBar().getDisplayOptions() & ActionBar.DISPLAY_HOME_AS_UP) != 0);
        shadowOf(buy).clickMenuItem(android.R.id.home);
        assertReopensCatalog(buy);
    }

    /**
     * The fragment is the framework PreferenceFragment, found through the platform fragment
     * manager rather than the support one, and it must be visible.
     */
    static PreferenceFragment preferences(Activity settings) {
        PreferenceFragment fragment = (PreferenceFragment) settings.getFragmentManager().findFragmentById(R.id.settings_container);
        assertTrue(fragment.isVisible());
        return fragment;
    }

    private static String summary(PreferenceFragment fragment, int key) {
        // String.valueOf turns a null summary into "null" instead of throwing, so a missing
        // summary fails the equality check plainly.
        return String.valueOf(fragment.findPreference(fragment.getString(key)).getSummary());
    }

    private static ListPreference colour(PreferenceFragment fragment) {
        return (ListPreference) fragment.findPreference(fragment.getString(R.string.settings_change_color_key));
    }

    /**
     * Finishing alone is not enough; the next started activity must be the catalog.
     */
    private static void assertReopensCatalog(AppCompatActivity settings) {
        assertTrue(settings.isFinishing());
        assertEquals(CatalogActivity.class.getName(), shadowOf(settings).getNextStartedActivity().getComponent().getClassName());
    }
}
