/*
 * Exercises the product content provider through the application's ContentResolver and the Shop
 * helpers. It covers an insert, query, update and delete round trip with MIME types, and defaults
 * for omitted columns. It also checks that invalid values and unknown URIs are refused with
 * IllegalArgumentException, and it runs the two CSV export routines. The export checks read
 * statics the provider leaves behind, a success flag and the last file's path, then compare the
 * file line by line with every value quoted.
 */
package com.selravik.scooltr.inventoryAppBasic;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;

import com.selravik.scooltr.inventoryAppBasic.data.ProductContract.ProductEntry;
import com.selravik.scooltr.inventoryAppBasic.data.ProductProviderPremium;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ProviderTest {

    /**
     * The tests expect an empty product table at the start, since they compare full name lists
     * right after their own inserts.
     */
    private final ContentResolver resolver = Shop.context().getContentResolver();

    @Test
    public void insertQueryUpdateDeleteAndTypes() {
        // Shop.add returns the new row's item URI, which is reused below for the single-row query,
        // update, delete and getType.
        Uri pen = Shop.add("Pen", "12.5", 5, 1, "111", "Shelf A", "Office", "blue ink");
        Shop.add("Apple", "0.99", 0, 3, "222", "Fridge", "Food", "green");
        assertEquals(Arrays.asList("Pen", "Apple"), Shop.namesInDatabase());

        try (Cursor one = Shop.query(pen)) {
            assertEquals(1, one.getCount());
            one.moveToFirst();
            // The price went in as the string "12.5" and must read back as the double 12.5
            // exactly, since the delta is 0.
            assertEquals(12.5, one.getDouble(one.getColumnIndex("price")), 0);
            assertEquals("Office", one.getString(one.getColumnIndex("category")));
        }

        ContentValues change = new ContentValues();
        change.put("quantity", 9);
        // On an item URI, update and delete return the number of rows changed. 1 means only the
        // pen was touched, and Apple still being listed after the delete confirms it.
        assertEquals(1, resolver.update(pen, change, null, null));
        try (Cursor one = Shop.query(pen)) {
            one.moveToFirst();
            assertEquals(9, one.getInt(one.getColumnIndex("quantity")));
        }

        assertEquals(1, resolver.delete(pen, null, null));
        assertEquals(Arrays.asList("Apple"), Shop.namesInDatabase());

        // The directory URI and the item URI give the cursor.dir and cursor.item MIME types, both
        // with the same suffix.
        assertEquals("vnd.android.cursor.dir/com.selravik.scooltr.inventoryAppBasic.data/inventorypremium",
                resolver.getType(ProductEntry.CONTENT_URI));
        assertEquals("vnd.android.cursor.item/com.selravik.scooltr.inventoryAppBasic.data/inventorypremium",
                resolver.getType(pen));
    }

    @Test
    public void insertLeavesAMissingQuantityToTheColumnDefault() {
        ContentValues values = new ContentValues();
        values.put("name", "Cup");
        values.put("price", 3);
        Uri cup = resolver.insert(ProductEntry.CONTENT_URI, values);
        try (Cursor one = Shop.query(cup)) {
            one.moveToFirst();
            // Only name and price were given, yet quantity and sold must read back as 0.
            assertEquals(0, one.getInt(one.getColumnIndex("quantity")));
            assertEquals(0, one.getInt(one.getColumnIndex("sold")));
        }
    }

    @Test
    public void refusesMissingNameOrPriceNegativeQuantityAndUnknownUris() {
        ContentValues noName = new ContentValues();
        noName.put("price", 1);
        ContentValues noPrice = new ContentValues();
        noPrice.put("name", "Cup");
        ContentValues negative = new ContentValues();
        negative.put("name", "Cup");
        negative.put("price", 1);
        negative.put("quantity", -1);
        // Each set must be refused on insert: one lacks a name, one lacks a price, and one has a
        // quantity below zero. The last set carries a valid name and price, so only its quantity
        // makes it invalid.
        for (ContentValues values : Arrays.asList(noName, noPrice, negative)) {
            assertRefused(() -> resolver.insert(ProductEntry.CONTENT_URI, values));
        }

        Uri pen = Shop.add("Pen", "12.5", 5, 1, "111", "Shelf A", "Office", "blue ink");
        ContentValues nullName = new ContentValues();
        nullName.putNull("name");
        // Setting name to null on update is refused, as a missing name is on insert.
        assertRefused(() -> resolver.update(pen, nullName, null, null));
        assertRefused(() -> resolver.update(pen, negative, null, null));

        // This URI has the provider's authority but a path it does not match.
        Uri unknown = Uri.parse("content://com.selravik.scooltr.inventoryAppBasic.data/other");
        assertRefused(() -> resolver.query(unknown, null, null, null, null));
        assertRefused(() -> resolver.insert(ContentUris.withAppendedId(ProductEntry.CONTENT_URI, 1), negative));
        assertRefused(() -> resolver.delete(unknown, null, null));
        assertRefused(() -> resolver.getType(unknown));
        // Only Pen remains after all the refused calls, so none of them wrote or removed a row.
        assertEquals(Arrays.asList("Pen"), Shop.namesInDatabase());
    }

    @Test
    public void exportToStorageWritesATimestampedCsvInTheAppsFolder() throws Exception {
        Shop.addPenAndApple();
        // The flag is static and outlives a test, so it is reset first; the true read afterwards
        // must then come from this export.
        ProductProviderPremium.successSavingAsCSV = false;

        ProductProviderPremium.exportDBtoCSVsaveonSD();

        // The export records the written file's path in a static field, which is how the test
        // finds a file whose name carries the time of writing.
        File csv = new File(ProductProviderPremium.currentFilePathOfsavingCSVtoSD);
        assertTrue(ProductProviderPremium.successSavingAsCSV);
        assertEquals(Shop.context().getExternalFilesDir("InventoryManagementPremium/CSV_files"), csv.getParentFile());
        // The expected name is a four-digit year and then two-digit month, day, hour, minute and
        // second, all in parentheses. Hyphens separate the parts, with a space between date and
        // time, and a fixed file name follows.
        assertTrue(csv.getName().matches("\\(\\d{4}-\\d\\d-\\d\\d \\d\\d-\\d\\d-\\d\\d\\)simpleinventorycsv\\.csv"));
        // The storage export starts its header with a U+FEFF byte order mark, while the email
        // export below starts with nothing; the start argument carries the difference.
        assertCsvHoldsPenAndApple(csv, "\uFEFF");
    }

    @Test
    public void exportForEmailWritesTheFixedFileUnderExternalStorage() throws Exception {
        Shop.addPenAndApple();

        ProductProviderPremium.exportDBtoCSVsendbyEmail();

        // The email export writes to one fixed path under external storage, so the test opens it
        // without any recorded path.
        assertCsvHoldsPenAndApple(new File(Environment.getExternalStorageDirectory(),
                "InventoryManagementPremium/toEmail_file/inventorypremiumtoemailcsv.csv"), "");
    }

    /**
     * readAllLines decodes UTF-8 and strips line endings, so a byte order mark survives as the
     * first character of the header. The rows follow in insertion order, with each value quoted,
     * numbers included.
     */
    private static void assertCsvHoldsPenAndApple(File csv, String start) throws Exception {
        List<String> lines = Files.readAllLines(csv.toPath(), StandardCharsets.UTF_8);
        assertArrayEquals(new String[]{
                start + "\"name\",\"price\",\"quantity\",\"sold\",\"barcode\",\"location\",\"category\",\"note\"",
                "\"Pen\",\"12.5\",\"5\",\"1\",\"111\",\"Shelf A\",\"Office\",\"blue ink\"",
                "\"Apple\",\"0.99\",\"0\",\"3\",\"222\",\"Fridge\",\"Food\",\"green\""}, lines.toArray());
    }

    /**
     * The helper passes only if the call throws IllegalArgumentException with a message. Returning
     * normally reaches fail, and any other exception propagates and fails the test.
     */
    private static void assertRefused(Runnable call) {
        try {
            call.run();
            fail("expected the provider to refuse the call");
        } catch (IllegalArgumentException expected) {
            assertNotNull(expected.getMessage());
        }
    }
}
