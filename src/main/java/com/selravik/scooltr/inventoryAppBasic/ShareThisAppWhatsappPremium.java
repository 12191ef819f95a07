/*
 * Builds a plain-text share intent aimed at one messaging app's package, with a greeting followed
 * by a store link built from BuildConfig.APPLICATION_ID. It starts this intent over the settings
 * screen that super.onCreate sets up.
 */
package com.selravik.scooltr.inventoryAppBasic;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

public class ShareThisAppWhatsappPremium extends SettingsActivity {

    Intent whatsappIntentPremium;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        try {
            whatsappIntentPremium = new Intent(Intent.ACTION_SEND);
            whatsappIntentPremium.setType("text/plain");
            whatsappIntentPremium.setPackage("com.whatsapp");

            String whatsappPublicAppPremium = "https://play.google.com/store/apps/details?id=" + BuildConfig.APPLICATION_ID;
            String whatsappShareAppPremium = getString(R.string.hey_there_please_share_app)+ whatsappPublicAppPremium;
            whatsappIntentPremium.putExtra(Intent.EXTRA_TEXT,
                    whatsappShareAppPremium);
        } catch (ActivityNotFoundException ex) {
            Toast.makeText(ShareThisAppWhatsappPremium.this, R.string.whatsapp_not_installed, Toast.LENGTH_SHORT).show();
            return;
        }

        try {
            // Without an app that handles this package and action, startActivity throws
            // ActivityNotFoundException and a toast is shown; the settings screen stays open.
            startActivity(whatsappIntentPremium);
        } catch (ActivityNotFoundException ex) {
            Toast.makeText(ShareThisAppWhatsappPremium.this, R.string.whatsapp_not_installed, Toast.LENGTH_SHORT).show();
        }
    }

}
