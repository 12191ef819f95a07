/*
 * Drives three restore screens under Robolectric: CSV import from a file picked in a dialog,
 * restore from the app's backup database, and take-over of the simple app's backup. open grants
 * storage permissions, starts a screen and stores its confirmation dialog in the static
 * confirmation field, so yes and the negative button act on the screen opened last. Each action is
 * followed by an idle of the main looper, so posted work and toasts settle before results are
 * read. Results are read from the provider, the latest toast or the catalog list.
 */
package com.selravik.scooltr.inventoryAppBasic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.database.sqlite.SQLiteDatabase;
import android.os.Environment;
import android.widget.ListView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import com.selravik.scooltr.inventoryAppBasic.data.ProductContract.ProductEntry;
import com.selravik.scooltr.inventoryAppBasic.data.ProductProviderPremium;
import com.selravik.scooltr.inventoryAppBasic.data.RestoreBackupDataBaseActivity;
import com.selravik.scooltr.inventoryAppBasic.data.RestoreDataBaseFromCSVActivityPrem;
import com.selravik.scooltr.inventoryAppBasic.data.RestoreDataBaseFromInvSimple;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class RestoreTest {

    @Test
    public void importsAPickedCsvWithoutItsHeader() throws Exception {
        Shop.addPenAndApple();
        // A real export produces a CSV of the two products. It is copied as stock.csv into a
        // folder that also holds a subfolder, so the picker has one folder and one file to list.
        ProductProviderPremium.exportDBtoCSVsaveonSD();
        File folder = new File(Environment.getExternalStorageDirectory(), "exports");
        folder.mkdirs();
        new File(folder, "notes").mkdirs();
        Files.copy(new File(ProductProviderPremium.currentFilePathOfsavingCSVtoSD).toPath(), new File(folder, "stock.csv").toPath());
        // A delete with no selection empties the table, so any names found after the import come
        // only from the file.
        Shop.context().getContentResolver().delete(ProductEntry.CONTENT_URI, null, null);

        RestoreDataBaseFromCSVActivityPrem restore = open(RestoreDataBaseFromCSVActivityPrem.class);
        // Picking the "exports/" entry enters that folder. Folder entries end in a slash and come
        // ahead of files, as "notes/" does here.
        pick(restore, "exports/");
        assertEquals(Arrays.asList("notes/", "stock.csv"), pickerEntries(restore));
        pick(restore, "stock.csv");
        // Confirming imports the file. The table must then hold exactly Pen and Apple, so the
        // header row is not imported as a product.
        yes();

        assertEquals(restore.getString(R.string.import_success), ShadowToast.getTextOfLatestToast());
        assertEquals(Arrays.asList("Pen", "Apple"), Shop.namesInDatabase());
    }

    @Test
    public void importWithoutAPickedFileReadsTheLastExportOrFails() {
        // Both statics can hold a path from an earlier run in the same process, so they are
        // cleared to leave no file to import.
        RestoreDataBaseFromCSVActivityPrem.csv_path = null;
        ProductProviderPremium.currentFilePathOfsavingCSVtoSD = null;
        RestoreDataBaseFromCSVActivityPrem restore = open(RestoreDataBaseFromCSVActivityPrem.class);

        yes();

        // With no path known, the import shows the choose-right-file toast and leaves the table
        // empty.
        assertEquals(restore.getString(R.string.problem_importing_CSV_check_choose_right_file), ShadowToast.getTextOfLatestToast());
        assertEquals(Collections.emptyList(), Shop.namesInDatabase());

        Shop.addPenAndApple();
        // After a fresh export, a screen where nothing was picked must import from the path of
        // that export. The first screen's getString serves the same strings.
        ProductProviderPremium.exportDBtoCSVsaveonSD();
        Shop.context().getContentResolver().delete(ProductEntry.CONTENT_URI, null, null);
        open(RestoreDataBaseFromCSVActivityPrem.class);
        yes();
        assertEquals(restore.getString(R.string.import_success), ShadowToast.getTextOfLatestToast());
        assertEquals(Arrays.asList("Pen", "Apple"), Shop.namesInDatabase());
    }

    @Test
    public void restoresTheBackupDatabase() throws Exception {
        Shop.addPenAndApple();
        ProductProviderPremium.mDbHelper.close();
        // The copy goes to a fixed path under external storage with the database's own file name,
        // which is where the restore screen is expected to read the backup.
        File backup = new File(Environment.getExternalStorageDirectory(), "InventoryManagementPremium/Backup/inventory_premium.db");
        backup.getParentFile().mkdirs();
        Files.copy(Shop.context().getDatabasePath("inventory_premium.db").toPath(), backup.toPath());
        Shop.context().getContentResolver().delete(ProductEntry.CONTENT_URI, null, null);
        // Cup is added only after the copy, so a successful restore must drop it and bring back
        // Pen and Apple.
        Shop.add("Cup", "3", 2, 0, "333", "Cabinet", "Office", "white");
        // The catalog's static search text is cleared so that a value left by another test does
        // not carry into the catalog opened below.
        CatalogActivity.userQuery = "";

        RestoreBackupDataBaseActivity restore = open(RestoreBackupDataBaseActivity.class);
        yes();

        assertEquals(restore.getString(R.string.db_succesfully_restored), ShadowToast.getTextOfLatestToast());
        // The result is read from a newly opened catalog's list rather than the provider, so the
        // app must read the restored data after the restore.
        assertEquals(Arrays.asList("Pen", "Apple"), Shop.namesShown(Shop.openCatalog()));
    }

    @Test
    public void restoreWithoutBackupFailsAndNoChangesNothing() {
        Shop.add("Cup", "3", 2, 0, "333", "Cabinet", "Office", "white");
        RestoreBackupDataBaseActivity restore = open(RestoreBackupDataBaseActivity.class);
        // No backup file exists here, so confirming must show the restore-problem toast.
        yes();
        assertEquals(restore.getString(R.string.problem_with_restoring_db_from_sd), ShadowToast.getTextOfLatestToast());

        RestoreBackupDataBaseActivity declined = open(RestoreBackupDataBaseActivity.class);
        // The second open replaced confirmation, so this negative button belongs to the second
        // screen. Declining must close it, and Cup must remain the only product.
        confirmation.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        Shop.idle();
        assertTrue(declined.isFinishing());
        assertEquals(Arrays.asList("Cup"), Shop.namesInDatabase());
    }

    @Test
    public void takesOverTheSimpleAppsBackup() {
        File simple = new File(Environment.getExternalStorageDirectory(), "SimpleInventoryManagement/Backup/inventory.db");
        simple.getParentFile().mkdirs();
        // Builds the old app's database by hand: an inventory table with the eight columns the CSV
        // header lists plus an image blob, and two rows given only name and price.
        SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(simple, null);
        db.execSQL("CREATE TABLE inventory (_id INTEGER PRIMARY KEY AUTOINCREMENT, name TEXT NOT NULL, "
                + "price REAL NOT NULL, quantity INTEGER NOT NULL DEFAULT 0, sold INTEGER NOT NULL DEFAULT 0, "
                + "barcode TEXT, location TEXT, category TEXT, note TEXT, image BLOB)");
        for (String name : new String[]{"Tea", "Rice"}) {
            ContentValues values = new ContentValues();
            values.put("name", name);
            values.put("price", 2);
            db.insert("inventory", null, values);
        }
        db.setVersion(1);
        db.close();
        // Cup exists before the take-over and is gone after it, so the old app's rows replace the
        // table rather than join it.
        Shop.add("Cup", "3", 2, 0, "333", "Cabinet", "Office", "white");

        open(RestoreDataBaseFromInvSimple.class);
        yes();

        assertEquals(Arrays.asList("Tea", "Rice"), Shop.namesInDatabase());

        // Once the old app's backup is gone, the copy left from the first take-over is not used.
        simple.delete();
        // Cup is added again after the take-over, so the failed second attempt can be seen leaving
        // it beside Tea and Rice.
        Shop.add("Cup", "3", 2, 0, "333", "Cabinet", "Office", "white");
        RestoreDataBaseFromInvSimple again = open(RestoreDataBaseFromInvSimple.class);
        yes();
        assertEquals(again.getString(R.string.problem_with_restoring_from_simple_inventory_backup), ShadowToast.getTextOfLatestToast());
        assertEquals(Arrays.asList("Tea", "Rice", "Cup"), Shop.namesInDatabase());
    }

    @Test
    public void withoutStoragePermissionEachScreenAsksAndCloses() {
        for (Class<? extends Activity> screen : Arrays.asList(RestoreDataBaseFromCSVActivityPrem.class,
                RestoreBackupDataBaseActivity.class, RestoreDataBaseFromInvSimple.class)) {
            // Unlike open, no permissions are granted here, so each screen must finish at once
            // after requesting write access to external storage.
            Activity restore = Robolectric.buildActivity(screen).setup().get();

            assertTrue(restore.isFinishing());
            assertTrue(Arrays.asList(shadowOf(restore).getLastRequestedPermission().requestedPermissions)
                    .contains(Manifest.permission.WRITE_EXTERNAL_STORAGE));
        }
    }

    /** The confirmation dialog of the screen opened last. */
    private static AlertDialog confirmation;

    /**
     * Permissions are granted before building the screen so it goes straight to its dialog. The
     * count of dialogs already shown is taken first, so the dialog at that index is the one this
     * screen showed, even when earlier screens' dialogs remain in the list.
     */
    private static <T extends Activity> T open(Class<T> screen) {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        int shown = ShadowDialog.getShownDialogs().size();
        T restore = Robolectric.buildActivity(screen).setup().get();
        Shop.idle();
        confirmation = (AlertDialog) ShadowDialog.getShownDialogs().get(shown);
        return restore;
    }

    /**
     * The click runs the screen's positive handler, and the idle lets any work it posted run
     * before the assertions.
     */
    private static void yes() {
        confirmation.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Shop.idle();
    }

    private static ListView picker(Activity restore) {
        // The picker is a support DialogFragment found by its tag. The assertion fails early if
        // its dialog is not showing.
        DialogFragment picker = (DialogFragment) ((FragmentActivity) restore).getSupportFragmentManager().findFragmentByTag("PICK_DIALOG");
        assertTrue(picker.getDialog().isShowing());
        return ((AlertDialog) picker.getDialog()).getListView();
    }

    private static List<String> pickerEntries(Activity restore) {
        List<String> entries = new ArrayList<>();
        ListView list = picker(restore);
        // Entries are the adapter items' toString values, which is why folders appear with a
        // trailing slash.
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            entries.add(list.getAdapter().getItem(i).toString());
        }
        return entries;
    }

    private static void pick(Activity restore, String entry) {
        // The same index serves as both position and row id, and no view is passed. An entry that
        // is not in the list gives -1.
        int position = pickerEntries(restore).indexOf(entry);
        picker(restore).performItemClick(null, position, position);
        Shop.idle();
    }
}
