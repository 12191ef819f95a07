package com.selravik.scooltr.inventoryAppBasic;

import static org.robolectric.Shadows.shadowOf;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;


import com.selravik.scooltr.inventoryAppBasic.data.ProductContract.ProductEntry;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.util.DataSource;

import java.util.ArrayList;
import java.util.List;

/**
 * Products put in through the provider, and screens started as the host starts them.
 */
final class Shop {

    private Shop() {
    }

    static Context context() {
        return RuntimeEnvironment.getApplication();
    }

    /**
     * The price goes in as text, and the provider stores it as a number.
     */
    static Uri add(String name, String price, int quantity, int sold, String barcode,
                   String location, String category, String note) {
        ContentValues values = new ContentValues();
        values.put("name", name);
        values.put("price", price);
        values.put("quantity", quantity);
        values.put("sold", sold);
        values.put("barcode", barcode);
        values.put("location", location);
        values.put("category", category);
        values.put("note", note);
        return context().getContentResolver().insert(ProductEntry.CONTENT_URI, values);
    }

    /** Two products of different categories, quantities and locations. */
    static void addPenAndApple() {
        add("Pen", "12.5", 5, 1, "111", "Shelf A", "Office", "blue ink");
        add("Apple", "0.99", 0, 3, "222", "Fridge", "Food", "green");
    }

    static Cursor query(Uri uri) {
        // Sorted by _id so that lists come back in insert order.
        return context().getContentResolver().query(uri, null, null, null, "_id");
    }

    /** The names of all products, in the table's order. */
    static List<String> namesInDatabase() {
        List<String> names = new ArrayList<>();
        try (Cursor cursor = query(ProductEntry.CONTENT_URI)) {
            while (cursor.moveToNext()) {
                names.add(cursor.getString(cursor.getColumnIndex("name")));
            }
        }
        return names;
    }

    static CatalogActivity openCatalog() {
        return catalogController(new Intent(context(), CatalogActivity.class)).get();
    }

    static CatalogActivity openCatalog(Intent intent) {
        return catalogController(intent).get();
    }

    /**
     * Starts the catalog as the host does: the "+" sound is known as a device would decode it, and
     * the loader's background work runs in line so that its result comes with the next idle.
     */
    static ActivityController<CatalogActivity> catalogController(Intent intent) {
        // Registers the "+" sound as a 1000 ms clip, since Robolectric's player rejects a source
        // it has no info for.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("android.resource://"
                        + BuildConfig.APPLICATION_ID + "/" + R.raw.write_some_new_plus),
                new ShadowMediaPlayer.MediaInfo(1000, 0));
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        ActivityController<CatalogActivity> controller = Robolectric.buildActivity(CatalogActivity.class, intent).setup();
        // This idle delivers the loader's result to the list.
        idle();
        return controller;
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The names that the catalog's list shows, in its order. */
    static List<String> namesShown(CatalogActivity catalog) {
        List<String> names = new ArrayList<>();
        // Rows come from the adapter, so only what the current filter shows is counted.
        for (int i = 0; i < catalog.mCursorAdapter.getCount(); i++) {
            names.add(text(row(catalog, i), R.id.name));
        }
        return names;
    }

    static View row(CatalogActivity catalog, int position) {
        // A null convertView makes the adapter bind a fresh row.
        return catalog.mCursorAdapter.getView(position, null, catalog.productListView);
    }

    static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }
}
