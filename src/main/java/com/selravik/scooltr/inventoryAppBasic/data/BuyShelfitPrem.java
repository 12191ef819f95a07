/*
 * Activity that inherits the settings screen's behavior and displays the settings layout.
 */
package com.selravik.scooltr.inventoryAppBasic.data;

import android.os.Bundle;

import com.selravik.scooltr.inventoryAppBasic.R;
import com.selravik.scooltr.inventoryAppBasic.SettingsActivity;

public class BuyShelfitPrem extends SettingsActivity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs after the base setup, so this layout replaces any content view the parent set.
        setContentView(R.layout.settings_activity);
    }
}
