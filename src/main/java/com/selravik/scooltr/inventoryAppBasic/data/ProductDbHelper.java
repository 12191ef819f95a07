package com.selravik.scooltr.inventoryAppBasic.data;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Creates and opens the products database, inventory_premium.db, with its table inventorypremium.
 */
public class ProductDbHelper extends SQLiteOpenHelper {

    /**
     * The restore code copies a database over this file name.
     */
    private static final String DATABASE_NAME = "inventory_premium.db";

    /**
     * Not final: renaming a restored Simple Inventory table sets it, for helpers made later.
     */
    public static int DATABASE_VERSION = 4;

    /**
     * DATABASE_VERSION is read at construction, so a helper made before it changes keeps the
     * earlier version.
     */
    public ProductDbHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // name and price are NOT NULL; quantity and sold default to 0, which an empty quantity
        // field in the editor falls back to.
        db.execSQL("CREATE TABLE inventorypremium ("
                + "_id INTEGER PRIMARY KEY AUTOINCREMENT, "
                + "name TEXT NOT NULL, "
                + "price REAL NOT NULL, "
                + "quantity INTEGER NOT NULL DEFAULT 0, "
                + "sold INTEGER NOT NULL DEFAULT 0, "
                + "barcode TEXT, "
                + "location TEXT, "
                + "category TEXT, "
                + "note TEXT, "
                + "image BLOB);");
    }

    /**
     * A restored backup from an older version has the same table: its rows are kept as they are.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
