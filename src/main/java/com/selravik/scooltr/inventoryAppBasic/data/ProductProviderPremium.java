/*
 * Serves a single SQLite table, "inventorypremium", through an Android content provider. A
 * UriMatcher routes each content URI to work on either the whole table or one row by id, and any
 * change notifies observers of that URI. onCreate stores the context and the database helper in
 * static fields, and all the static helpers below use those fields directly, so they work only
 * after the provider has been created. Several static query methods build filtered or sorted
 * cursors from search and spinner values held in static fields of CatalogActivity. Other static
 * methods write the table to CSV files on external storage, append rows from a CSV back into the
 * table, rename a legacy table and empty a legacy folder, reporting results through public static
 * flags and a shared file path.
 */
package com.selravik.scooltr.inventoryAppBasic.data;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.util.Log;

import com.selravik.scooltr.inventoryAppBasic.CatalogActivity;
import com.selravik.scooltr.inventoryAppBasic.smart_utils.CSVWriter;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * {@link ContentProvider} for Inventory app.
 * main functions here:
 * 1.delete all inventory entries from the database,delete one entry
 * 2.rename the table
 * 3.delete folder from the disk
 * 4.backup data from db and restore
 * 5.smart search functions
 * 6.export as csv file for sending by email
 */

public class ProductProviderPremium extends ContentProvider {

    /**
     * Tag used by most log calls here; the two CSV export catch blocks log under a literal tag
     * instead.
     */
    public static final String LOG_TAG = ProductProviderPremium.class.getSimpleName();
    /**
     * Folder name that every file path in this class is built from, under either the shared
     * external storage root or the app-specific external files directory.
     */
    public static String main_folder = "InventoryManagementPremium";
    /**
     * Written by importSomeDBfromCSV: true when no exception escaped the restore, false otherwise,
     * for callers to read after the call returns.
     */
    public static Boolean successImportingFromCSV = false;
    /**
     * Written by exportDBtoCSVsaveonSD: true only when every row was written and the writer closed
     * without throwing.
     */
    public static Boolean successSavingAsCSV = false;
    /**
     * Captured in onCreate so the static export and import methods can call getExternalFilesDir;
     * it stays null until the provider has been created.
     */
    private static Context context;
    /**
     * Shared between export and import: the save export stores the new file's path here, and the
     * import reads from this path, overwriting it first with
     * RestoreDataBaseFromCSVActivityPrem.csv_path when that is set.
     */
    public static String currentFilePathOfsavingCSVtoSD;

    /** URI matcher code for the content URI for the products table */
    private static final int PRODUCTS = 100;

    /** URI matcher code for the content URI for a single product in the products table */
    private static final int PRODUCTS_ID = 101;

    /** UriMatcher object to match a content URI to a corresponding code.
     The input passed into the constructor represents the code to return for the root URI.
     It's common to use NO_MATCH as the input for this case. */
    private static final UriMatcher sUriMatcher = new UriMatcher(UriMatcher.NO_MATCH);

    // Static initializer. This is run the first time anything is called from this class.
    static {

        // Table URI: a path of exactly "inventorypremium" under this authority maps to PRODUCTS.
        sUriMatcher.addURI("com.selravik.scooltr.inventoryAppBasic.data", "inventorypremium", PRODUCTS);
        // "#" matches only a numeric segment, so ".../inventorypremium/7" maps to PRODUCTS_ID and
        // ContentUris.parseId later yields 7, while ".../inventorypremium/abc" matches nothing and
        // every entry point throws for it.
        sUriMatcher.addURI("com.selravik.scooltr.inventoryAppBasic.data", "inventorypremium/#", PRODUCTS_ID);
    }

    /** Database helper object */
    public static ProductDbHelper mDbHelper;


    /**
     * Fills the static context and helper that every static method here relies on, and returns
     * true to report that the provider started.
     */
    @Override
    public boolean onCreate() {
        context = this.getContext();
        mDbHelper = new ProductDbHelper(getContext());
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs,
                        String sortOrder) {

        SQLiteDatabase database = mDbHelper.getReadableDatabase();
        Cursor cursor;

        // An unmatched URI yields UriMatcher.NO_MATCH, which reaches the default branch and
        // throws.
        int match = sUriMatcher.match(uri);
        switch (match) {
            case PRODUCTS:
                cursor = database.query("inventorypremium", projection, selection, selectionArgs, null, null, sortOrder);
                break;

            // For a single-row URI, any selection and arguments the caller passed are discarded
            // and replaced by an _id filter built from the last path segment.
            case PRODUCTS_ID:
                selection = "_id=?";
                selectionArgs = new String[]{String.valueOf(ContentUris.parseId(uri))};

                cursor = database.query("inventorypremium", projection, selection, selectionArgs, null, null, sortOrder);
                break;

            default:
                throw new IllegalArgumentException("Cannot query unknown URI " + uri);
        }

        // Registers the cursor on the requested URI, so a later notifyChange on that URI from
        // insert, update or delete lets the cursor's observers reload.
        cursor.setNotificationUri(getContext().getContentResolver(), uri);
        return cursor;
    }


    @Override
    public Uri insert(Uri uri, ContentValues contentValues) {
        // Inserts are accepted only on the table URI, because the database assigns the new row id;
        // an id URI throws.
        final int match = sUriMatcher.match(uri);
        switch (match) {
            case PRODUCTS:
                return insertProduct(uri, contentValues);
            default:
                throw new IllegalArgumentException("insertion is not supported for " + uri);
        }
    }

    /**
     * Validation runs before any write. Name and price must be present, and getAsDouble returns
     * null for a value it cannot convert, so a price of "abc" is rejected just like a missing one.
     * Quantity may be absent, but if present it must be zero or more.
     */
    private Uri insertProduct(Uri uri, ContentValues values) {

        // Check that the name,price & quantity are not null
        String name = values.getAsString("name");
        if (name == null) {
            throw new IllegalArgumentException("Product requires a name");
        }
        Double price = values.getAsDouble("price");
        if (price == null) {
            throw new IllegalArgumentException("Product requires valid price");
        }
        Integer quantity = values.getAsInteger("quantity");
        if (quantity != null && quantity < 0) {
            throw new IllegalArgumentException("Invalid entry for quantity");
        }
        // Get writeable database
        SQLiteDatabase database = mDbHelper.getWritableDatabase();
        // Insert the new product with the given values
        long id = database.insert("inventorypremium", null, values);
        // SQLiteDatabase.insert signals failure by returning -1 rather than throwing, so the error
        // is logged and null goes back instead of a row URI.
        if (id == -1) {
            Log.e(LOG_TAG, "Failed to insert row for " + uri);
            return null;
        }
        getContext().getContentResolver().notifyChange(uri, null);
        // Returns the new row's URI; for example, an insert on ".../inventorypremium" that gets id
        // 12 returns ".../inventorypremium/12".
        return ContentUris.withAppendedId(uri, id);
    }

    @Override
    public int update(Uri uri, ContentValues contentValues, String selection, String[] selectionArgs) {

        final int match = sUriMatcher.match(uri);
        switch (match) {
            case PRODUCTS:
                // Apply the given selection and selectionArgs
                return updateProduct(uri, contentValues, selection, selectionArgs);
            // As in query, an id URI overrides any caller selection with an _id filter, so exactly
            // one row can change.
            case PRODUCTS_ID:
                selection = "_id=?";
                selectionArgs = new String[]{String.valueOf(ContentUris.parseId(uri))};
                return updateProduct(uri, contentValues, selection, selectionArgs);
            default:
                throw new IllegalArgumentException("Update is not supported for " + uri);
        }
    }

    /**
     * Unlike insertProduct, each check runs only when its key is present, so a partial update that
     * sets only quantity skips the name and price checks.
     */
    private int updateProduct(Uri uri, ContentValues values, String selection, String[] selectionArgs) {

        // Check that the name value is not null.
        if (values.containsKey("name")) {
            String name = values.getAsString("name");
            if (name == null) {
                throw new IllegalArgumentException("Product requires a name");
            }
        }

        // Check that the price is not null
        if (values.containsKey("price")) {
            Double price = values.getAsDouble("price");
            if (price == null) {
                throw new IllegalArgumentException("Product requires valid price");
            }
        }

        // Check that the quantity value is valid.
        if (values.containsKey("quantity")) {
            Integer quantity = values.getAsInteger("quantity");
            if (quantity != null && quantity < 0) {
                throw new IllegalArgumentException("Product requires valid quantity");
            }
        }
        // An empty set of values returns 0 without touching the database or sending a
        // notification.
        if (values.size() == 0) {
            return 0;
        }

        // Get writeable database to update the data
        SQLiteDatabase database = mDbHelper.getWritableDatabase();
        // Perform the update on the database and get the number of rows affected
        int rowsUpdated = database.update("inventorypremium", values, selection, selectionArgs);

        // If 1 or more rows were updated, then notify all listeners that the data at the
        // given URI has changed
        if (rowsUpdated != 0) {
            // A notification goes out only when at least one row changed, so observers are not
            // reloaded for a no-op update.
            getContext().getContentResolver().notifyChange(uri, null);
        }
        // Return the number of rows updated
        return rowsUpdated;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        // Get writeable database
        SQLiteDatabase database = mDbHelper.getWritableDatabase();
        // Holds the count returned by SQLiteDatabase.delete for either URI form.
        int rowsDeleted;

        final int match = sUriMatcher.match(uri);
        switch (match) {
            case PRODUCTS:
                // With a null selection, SQLiteDatabase.delete removes every row, so a delete on
                // the table URI can empty the whole inventory in one call.
                rowsDeleted = database.delete("inventorypremium", selection, selectionArgs);
                break;
            case PRODUCTS_ID:
                // The id from the URI replaces any caller selection, limiting the delete to that
                // single row.
                selection = "_id=?";
                selectionArgs = new String[]{String.valueOf(ContentUris.parseId(uri))};
                rowsDeleted = database.delete("inventorypremium", selection, selectionArgs);
                break;
            default:
                throw new IllegalArgumentException("Deletion is not supported for " + uri);
        }

        // If 1 or more rows were deleted, then notify all listeners that the data at the
        // given URI has changed
        if (rowsDeleted != 0) {
            getContext().getContentResolver().notifyChange(uri, null);
        }

        return rowsDeleted;
    }

    @Override
    public String getType(Uri uri) {
        // The "dir" type describes the whole table and the "item" type describes one row, matching
        // the two URI forms.
        final int match = sUriMatcher.match(uri);
        switch (match) {
            case PRODUCTS:
                return "vnd.android.cursor.dir/com.selravik.scooltr.inventoryAppBasic.data/inventorypremium";
            case PRODUCTS_ID:
                return "vnd.android.cursor.item/com.selravik.scooltr.inventoryAppBasic.data/inventorypremium";
            default:
                throw new IllegalArgumentException("Unknown URI " + uri + " with match " + match);
        }
    }

    /**
     * to return cursor from the db with key values together based on user entry in searchview
     */
    public static Cursor queryDBforUsInput() {

        Cursor cursor;
        // Wraps the search text in % so LIKE finds it anywhere. For example, "pen" becomes "%pen%"
        // and matches "Pencil" or a note containing "open"; SQLite compares numeric columns as
        // text, so "5" also matches a price of 15.5.
        String pattern = "%" + CatalogActivity.userQuery + "%";
        // The two branches differ: from Lollipop on, seven columns are searched and category is
        // left out, while older versions also search category. In each branch the number of "like
        // ?" terms must equal the number of pattern arguments: seven here and eight below.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            cursor = mDbHelper.getWritableDatabase().query(
                    "inventorypremium",
                    new String[]{
                            "_id",
                            "name",
                            "price",
                            "quantity",
                            "sold",
                            "barcode",
                            "location",
                            "note",
                            "category",
                            "image",
                    },
                    "name like ? OR " +
                            "price like ? OR " +
                            "barcode like ? OR " +
                            "quantity like ? OR " +
                            "sold like ? OR " +
                            "location like ? OR " +
                            "note like ?",
                    new String[]{pattern, pattern, pattern, pattern, pattern, pattern, pattern},
                    null, null, null);

            // A freshly returned cursor sits at position -1, so this logs only that position and
            // the cursor object, not a row.
            Log.v(LOG_TAG, String.format("Row: %d, Values: %s", cursor.getPosition(), cursor.toString()));
        } else {

            cursor = mDbHelper.getWritableDatabase().query(
                    "inventorypremium",
                    new String[]{
                            "_id",
                            "name",
                            "price",
                            "quantity",
                            "sold",
                            "barcode",
                            "location",
                            "note",
                            "category",
                            "image",
                    },
                    "name like ? OR " +
                            "price like ? OR " +
                            "barcode like ? OR " +
                            "quantity like ? OR " +
                            "sold like ? OR " +
                            "location like ? OR " +
                            "category like ? OR " +
                            "note like ?",
                    new String[]{pattern, pattern, pattern, pattern, pattern, pattern, pattern, pattern},
                    null, null, null);

            Log.v(LOG_TAG, String.format("Row: %d, Values: %s", cursor.getPosition(), cursor.toString()));
        }
        return cursor;
    }

    /**
     * This method exports user Categories from data base into an array used in spinner options
     *
     * @return array filled with users categories.
     */
    public static String[] getCategoriesFromCursor() {

        // The empty array is the fallback returned when the query or the reading loop throws.
        String[] categories = {};
        try {
            Cursor cursor = mDbHelper.getWritableDatabase().query(
                    "inventorypremium",
                    new String[]{
                            "category",
                    },
                    null, null, null, null, null);

            // On an empty table, moveToFirst leaves the cursor after the last row, so the loop
            // never runs and an empty array is returned.
            cursor.moveToFirst();
            List<String> strings = new ArrayList<>();

            while (cursor.isAfterLast() == false) {
                // Every row contributes its category, so repeats and null categories go into the
                // list.
                strings.add(cursor.getString(cursor.getColumnIndex("category")));
                cursor.moveToNext();
            }
            cursor.close();
            // LinkedHashSet drops duplicates but keeps first-seen order; for example, Tools, Food,
            // Tools, null becomes Tools, Food, null.
            Set<String> list1 = new LinkedHashSet<>(strings);

            categories = list1.toArray(new String[list1.size()]);

        } catch (Exception e) {
            Log.e(LOG_TAG, "Failed to get Categories from cursor");
        }
        return categories;
    }

    /**
     * to return cursor from the db with key values together based on user search category
     *
     * @return cursor
     */
    public static Cursor queryDBforSpecificCategory() {

        Cursor cursor;

        // Matches any category that contains the spinner text, so choosing "Food" also returns
        // rows whose category is "Seafood".
        cursor = mDbHelper.getWritableDatabase().query(
                "inventorypremium",
                new String[]{
                        "_id",
                        "name",
                        "price",
                        "quantity",
                        "sold",
                        "barcode",
                        "location",
                        "note",
                        "category",
                        "image",
                },

                "category like ?",
                new String[]{"%" + CatalogActivity.choosenInSpinnerString + "%"}, null, null, null);

        Log.v(LOG_TAG, String.format("Row: %d, Values: %s", cursor.getPosition(), cursor.toString()));
        return cursor;
    }

    /**
     * to return cursor from the db with items quantity = 0
     *
     * @return cursor
     */
    public static Cursor queryDBforSoldOutItems() {

        Cursor cursor;

        // The filter compares quantity against the literal 0 with no wildcard, so it matches a
        // stored 0 but not 10 or 20.
        cursor = mDbHelper.getWritableDatabase().query(
                "inventorypremium",
                new String[]{
                        "_id",
                        "name",
                        "price",
                        "quantity",
                        "sold",
                        "barcode",
                        "location",
                        "note",
                        "category",
                        "image",
                },
                "quantity like 0",
                null, null, null, null);

        Log.v(LOG_TAG, String.format("Row: %d, Values: %s", cursor.getPosition(), cursor.toString()));
        return cursor;
    }

    /**
     * to return cursor with data sorted by Name Alphabetically (A to Z)
     *
     * @return cursor
     */
    public static Cursor queryDBsortAlphabeticallyAtoZ() {

        Cursor cursor;

        // The ORDER BY is written inside the selection text and the orderBy argument is null, so
        // the built SQL reads "WHERE name like ? ORDER BY name ASC" and sorting comes from this
        // string. The name filter uses the spinner value.
        cursor = mDbHelper.getWritableDatabase().query(
                "inventorypremium",
                new String[]{
                        "_id",
                        "name",
                        "price",
                        "quantity",
                        "sold",
                        "barcode",
                        "location",
                        "note",
                        "category",
                        "image",
                },
                "name like ? ORDER BY name ASC",
                new String[]{"%" + CatalogActivity.choosenInSpinnerString + "%"}, null, null, null);

        Log.v(LOG_TAG, String.format("Row: %d, Values: %s", cursor.getPosition(), cursor.toString()));
        return cursor;
    }

    /**
     * to return cursor with data sorted by name  reverse alphabetical order (Z to A)
     *
     * @return cursor
     */
    public static Cursor queryDBsortAlphabeticallyZtoA() {

        Cursor cursor;

        // Same as the A-to-Z query with DESC, so names filtered by the spinner text come back in
        // reverse order.
        cursor = mDbHelper.getWritableDatabase().query(
                "inventorypremium",
                new String[]{
                        "_id",
                        "name",
                        "price",
                        "quantity",
                        "sold",
                        "barcode",
                        "location",
                        "note",
                        "category",
                        "image",
                },
                "name like ? ORDER BY name DESC",
                new String[]{"%" + CatalogActivity.choosenInSpinnerString + "%"}, null, null, null);

        Log.v(LOG_TAG, String.format("Row: %d, Values: %s", cursor.getPosition(), cursor.toString()));
        return cursor;
    }

    /**
     * to return cursor with data sorted by Location
     *
     * @return cursor
     */
    public static Cursor queryDBsortbyLocation() {

        Cursor cursor;

        // Keeps rows whose location contains the spinner text and sorts them by location
        // ascending, again through ORDER BY inside the selection.
        cursor = mDbHelper.getWritableDatabase().query(
                "inventorypremium",
                new String[]{
                        "_id",
                        "name",
                        "price",
                        "quantity",
                        "sold",
                        "barcode",
                        "location",
                        "note",
                        "category",
                        "image",
                },
                "location like ? ORDER BY " +
                        "location ASC",
                new String[]{"%" + CatalogActivity.choosenInSpinnerString + "%"}, null, null, null);

        Log.v(LOG_TAG, String.format("Row: %d, Values: %s", cursor.getPosition(), cursor.toString()));
        return cursor;
    }

    /**
     * to return cursor with items quantity <= low quantity change in settings:
     *
     * @return cursor
     */
    public static Cursor queryLowQuantityItems() {

        Cursor cursor;

        // The threshold from CatalogActivity is concatenated straight into the where clause; a
        // value of 3 gives "quantity<=3", which returns items with 0 to 3 in stock.
        cursor = mDbHelper.getWritableDatabase().query(
                "inventorypremium",
                new String[]{
                        "_id",
                        "name",
                        "price",
                        "quantity",
                        "sold",
                        "barcode",
                        "location",
                        "note",
                        "category",
                        "image",
                },
                "quantity" + "<=" + CatalogActivity.change_lowquantity,
                null, null, null, null);

        Log.v(LOG_TAG, String.format("Row: %d, Values: %s", cursor.getPosition(), cursor.toString()));
        return cursor;
    }

    /**
     * Exports the whole database into a timestamped CSV file inside the CSV_files folder
     * of the mobile storage.
     */

    public static void exportDBtoCSVsaveonSD() {

        // The timestamp, down to the second, makes each export file name distinct, so repeated
        // exports do not overwrite one another.
        String timeStamp = new SimpleDateFormat("yyyy-MM-dd HH-mm-ss").format(Calendar.getInstance().getTime());
        File sd;
        File csvFile;

        // From Android Q on, the folder lives under the app-specific external files directory,
        // reached through the stored context; earlier versions use the shared external storage
        // root.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            File externalFilesDirectory = context.getExternalFilesDir("/" + main_folder + "/CSV_files/");
            sd = new File(String.valueOf(externalFilesDirectory));

            if (!sd.exists()) {
                sd.mkdirs();
            }
        } else {
            sd = new File(Environment.getExternalStorageDirectory(), "/" + main_folder + "/CSV_files/");
        }
        // This second check covers the pre-Q branch; mkdirs also creates any missing parent
        // folders.
        if (!sd.exists()) {
            sd.mkdirs();
        }
        csvFile = new File(sd, "(" + timeStamp + ")" + "simpleinventorycsv.csv");
        // The path is published before writing, so importSomeDBfromCSV can later read this same
        // file when no other path was chosen.
        currentFilePathOfsavingCSVtoSD = csvFile.toString();

        try {
            csvFile.createNewFile();
            // The raw stream is opened first so the three marker bytes go out before the writer
            // wraps it.
            FileOutputStream fos = new FileOutputStream(csvFile);
            // UTF-8 byte order mark
            fos.write(0xEF);
            fos.write(0xBB);
            fos.write(0xBF);
            // OutputStreamWriter with no charset argument uses the platform default charset, which
            // is UTF-8 on Android.
            CSVWriter csvWrite = new CSVWriter(new OutputStreamWriter(fos));
            SQLiteDatabase dbDataBase = mDbHelper.getReadableDatabase();
            // The column order here fixes the CSV layout (name, price, quantity, sold, barcode,
            // location, category, note), and importSomeDBfromCSV reads fields back by these
            // positions.
            Cursor curCSV = dbDataBase.rawQuery("SELECT " +
                    "name, " +
                    "price, " +
                    "quantity, " +
                    "sold, " +
                    "barcode, " +
                    "location, " +
                    "category, " +
                    "note FROM " +
                    "inventorypremium", null);
            // The header row of column names goes first; on import it becomes a row that is
            // deleted afterwards.
            csvWrite.writeNext(curCSV.getColumnNames());
            while (curCSV.moveToNext()) {
                // getString returns null for a NULL column, and that null is passed to writeNext
                // inside the row.
                String arrStr[] = {curCSV.getString(0), curCSV.getString(1), curCSV.getString(2), curCSV.getString(3), curCSV.getString(4), curCSV.getString(5), curCSV.getString(6), curCSV.getString(7)};
                csvWrite.writeNext(arrStr);
            }
            // The flag is set before the writer and cursor are closed; a failure while flushing on
            // close clears it again.
            successSavingAsCSV = true;
            csvWrite.close();
            curCSV.close();
        } catch (Exception sqlEx) {
            // Any exception, from file creation through the SQL query, is caught here; the file,
            // possibly part-written, stays on disk.
            successSavingAsCSV = false;
            Log.e("ProductProvider", sqlEx.getMessage(), sqlEx);
        }

    }


    /**
     * save complete database as csv file to be sent by email
     */
    public static void exportDBtoCSVsendbyEmail() {

        File csvFile;
        // Uses a fixed file name in a separate folder, so each call replaces the previous email
        // file. Unlike the save export, it always uses the shared external storage root, writes no
        // marker bytes, writes through FileWriter and sets no success flag.
        File sd = new File(Environment.getExternalStorageDirectory(), "/" + main_folder + "/toEmail_file/");

        if (!sd.exists()) {
            sd.mkdirs();
        }
        csvFile = new File(sd, "inventorypremiumtoemailcsv.csv");
        try {
            csvFile.createNewFile();
            CSVWriter csvWrite = new CSVWriter(new FileWriter(csvFile));
            SQLiteDatabase dbDataBase = mDbHelper.getReadableDatabase();
            Cursor curCSV = dbDataBase.rawQuery("SELECT " +
                    "name, " +
                    "price, " +
                    "quantity, " +
                    "sold, " +
                    "barcode, " +
                    "location, " +
                    "category, " +
                    "note FROM " +
                    "inventorypremium", null);
            // Writes the same header and column order as the save export.
            csvWrite.writeNext(curCSV.getColumnNames());
            while (curCSV.moveToNext()) {
                String arrStr[] = {curCSV.getString(0), curCSV.getString(1), curCSV.getString(2), curCSV.getString(3), curCSV.getString(4), curCSV.getString(5), curCSV.getString(6), curCSV.getString(7)};
                csvWrite.writeNext(arrStr);
            }
            csvWrite.close();
            curCSV.close();
        } catch (Exception sqlEx) {
            Log.e("ProductProvider", sqlEx.getMessage(), sqlEx);
        }
    }


    /**
     * this method used to change the old table name so no need to create new table
     */
    public static void renameSimpleTBtoPremiumTB() throws SQLException {

        try {
            // Opens the database file directly at a fixed path in the SimpleInvDB folder, not
            // through mDbHelper, so the rename acts on that file alone.
            SQLiteDatabase newdb = SQLiteDatabase.openDatabase(Environment.
                            getExternalStorageDirectory().getPath() + "/" + main_folder + "/SimpleInvDB/"
                            + "inventory_premium.db",
                    null, SQLiteDatabase.OPEN_READWRITE);
            // Renames the old "inventory" table to the name every query in this class uses, which
            // keeps its rows without copying them.
            newdb.execSQL("ALTER TABLE inventory RENAME TO inventorypremium");
            // Assigns ProductDbHelper's static DATABASE_VERSION; this is skipped when opening or
            // renaming throws.
            ProductDbHelper.DATABASE_VERSION = 4;
            newdb.close();

        } catch (Exception e) {
            // Any failure, such as a missing file or a table that is already renamed, is logged
            // and swallowed, so the caller gets no exception.
            Log.e(LOG_TAG, "Failed to change Table Name to new one");
        }
    }

    /**
     * This method use to delete unused folder SimpleInvDB in device storage after updated to premium
     */
    public static void DeleteSimpleUnusedDBFolder() throws SQLException {

        // Always built on the shared external storage root, whatever the Android version.
        File folder = new File(Environment.getExternalStorageDirectory() + "/" + main_folder + "/SimpleInvDB");
        if (folder.isDirectory()) { //check whether the path denotes a directory or not
            String[] children = folder.list(); //create a list of string of child file
            // Only direct children are deleted, one at a time, and the folder itself remains; a
            // child that is a non-empty folder survives, because File.delete does not remove
            // those.
            for (int i = 0; i < children.length; i++) {
                new File(folder, children[i]).delete(); //delete each 1 by 1 file
            }

        }
    }

    /**
     * method to import backup database from .csv extension directly
     * rows are appended, so existing entries are not replaced
     */
    public static void importSomeDBfromCSV() {

        try {
            // A path chosen on the restore screen takes priority; otherwise the path left by the
            // most recent save export is used.
            if (RestoreDataBaseFromCSVActivityPrem.csv_path != null) {
                currentFilePathOfsavingCSVtoSD = RestoreDataBaseFromCSVActivityPrem.csv_path;
                Uri csvUri = Uri.fromFile(new File(currentFilePathOfsavingCSVtoSD));
                // The Uri is built only to be logged.
                Log.e("UIR ", String.valueOf(csvUri));
            } else {
                File sd, csvFile;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    File externalFilesDirectory = context.getExternalFilesDir("/" + main_folder + "/CSV_files/");
                    sd = new File(String.valueOf(externalFilesDirectory));
                    sd.createNewFile();
                    if (!sd.exists()) {
                        sd.mkdirs();
                    }
                } else {
                    sd = new File(Environment.getExternalStorageDirectory(), "/" + main_folder + "/CSV_files/");
                }
                // Reading below opens currentFilePathOfsavingCSVtoSD; this branch only makes sure
                // the CSV folder and an empty simpleinventorycsv.csv exist.
                csvFile = new File(sd, "simpleinventorycsv.csv");
                csvFile.createNewFile();
            }
            try {
                File databasePath = new File(currentFilePathOfsavingCSVtoSD);
                BufferedReader br = new BufferedReader(new FileReader(databasePath));
                SQLiteDatabase sqldb = mDbHelper.getWritableDatabase();
                // All inserts run in one transaction and are committed together at endTransaction,
                // instead of one write per row.
                sqldb.beginTransaction();
                try {
                    String line;
                    while ((line = br.readLine()) != null) {
                        // A plain comma split with no quote handling: only lines with exactly 8
                        // fields are imported. For example, a note containing a comma makes 9
                        // fields, so that line is skipped, while the 8-field header line is
                        // inserted.
                        String[] strFinalArray = line.split(",");
                        if (strFinalArray.length != 8) {
                            continue;
                        }
                        for (int i = 0; i < strFinalArray.length; i++) {
                            // Strips every double-quote character from each field, both
                            // surrounding quotes and any inside the value.
                            strFinalArray[i] = strFinalArray[i].replace("\"", "");
                        }
                        // Fields are stored as strings, name without trimming and the others
                        // trimmed. Inserting on the database directly bypasses insertProduct's
                        // checks and sends no change notification.
                        ContentValues row = new ContentValues();
                        row.put("name", strFinalArray[0]);
                        row.put("price", strFinalArray[1].trim());
                        row.put("quantity", strFinalArray[2].trim());
                        row.put("sold", strFinalArray[3].trim());
                        row.put("barcode", strFinalArray[4].trim());
                        row.put("location", strFinalArray[5].trim());
                        row.put("category", strFinalArray[6].trim());
                        row.put("note", strFinalArray[7].trim());
                        // SQLiteDatabase.insert returns -1 on a constraint failure instead of
                        // throwing, so such a line is dropped and the loop goes on.
                        sqldb.insert("inventorypremium", null, row);
                        Log.e("Inserted", row.toString());
                    }
                } catch (SQLException | IOException e) {
                    e.printStackTrace();
                    Log.e("Exception", e.getLocalizedMessage());
                }
                sqldb.setTransactionSuccessful();
                sqldb.endTransaction();
                br.close();
                // Reports success whenever no exception escaped, even if every line was skipped
                // for having the wrong field count.
                successImportingFromCSV = true;
                Log.v(LOG_TAG, "Restore is successful");
            } catch (Exception e) {
                successImportingFromCSV = false;
                Log.e(LOG_TAG, "Failed to restore from csv " + e);
            }
        } catch (Exception ex) {
            successImportingFromCSV = false;
            Log.e(LOG_TAG, "Failed to restore from csv " + ex);
        }
        // remove the CSV header line that was imported as a row

        try {
            SQLiteDatabase sqldb = mDbHelper.getWritableDatabase();
            // Removes the row created from the CSV header line, found by columns equal to their
            // own names; any real item whose name, location and note are exactly "name",
            // "location" and "note" would be removed too. This step runs even when the import
            // failed.
            String searchQuery = String.format("DELETE FROM inventorypremium WHERE (location = 'location') AND (note='note')AND (name='name');");
            sqldb.execSQL(searchQuery);
            sqldb.close();
        } catch (Exception e) {
            Log.e(LOG_TAG, "Failed to delete " + e);
        }

    }
}
