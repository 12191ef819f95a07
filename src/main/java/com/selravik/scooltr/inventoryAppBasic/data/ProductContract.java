package com.selravik.scooltr.inventoryAppBasic.data;

import android.net.Uri;

/**
 * The provider's content URIs. Column names are written out where they are used.
 */
public final class ProductContract {

    /**
     * Holds constants only and is never instantiated.
     */
    private ProductContract() {
    }

    /**
     * The products table, "inventorypremium", under the provider's authority.
     */
    public static final class ProductEntry {

        /**
         * A single product's URI is this with its row id appended.
         */
        public static final Uri CONTENT_URI =
                Uri.parse("content://com.selravik.scooltr.inventoryAppBasic.data/inventorypremium");
    }
}
