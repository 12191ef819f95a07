/*
 * Robolectric tests that drive CatalogActivity through its views: list rows, the sold button,
 * search, the spinner's filters and sorts, theme colours, the flashlight buttons and the rating
 * prompt. Products go in through Shop helpers, and rows are read back with Shop.row and Shop.text.
 * The search and select helpers at the end set the input first and then click or select, so each
 * assertion reads the list after the catalog has run the new query.
 */
package com.selravik.scooltr.inventoryAppBasic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.hardware.camera2.CameraManager;
import android.preference.PreferenceManager;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.selravik.scooltr.inventoryAppBasic.data.ProductContract.ProductEntry;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowCameraCharacteristics;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class CatalogTest {

    @Test
    public void listsEveryProductWithItsValues() {
        // As the assertions read them back, Pen is 12.5, 5 in stock, 1 sold, "111", "Shelf A",
        // "Office", "blue ink", and Apple is 0.99, 0 in stock, 3 sold, "222", "Fridge", "Food",
        // "green".
        Shop.addPenAndApple();
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        // A 4x4 PNG is stored in Apple's image column through the provider. The row should decode
        // it back into a bitmap 4 pixels wide.
        Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
        ContentValues image = new ContentValues();
        image.put("image", png.toByteArray());
        Shop.context().getContentResolver().update(ProductEntry.CONTENT_URI, image, "name=?", new String[]{"Apple"});
        CatalogActivity catalog = Shop.openCatalog();

        assertEquals(Arrays.asList("Pen", "Apple"), Shop.namesShown(catalog));
        View pen = Shop.row(catalog, 0);
        assertEquals("blue ink", Shop.text(pen, R.id.note));
        assertEquals("Shelf A", Shop.text(pen, R.id.locationtext));
        assertEquals("Office", Shop.text(pen, R.id.categorytext));
        // The stored 12.5 is shown with a dollar sign and two decimals.
        assertEquals("$ 12.50", Shop.text(pen, R.id.price));
        assertEquals("5", Shop.text(pen, R.id.quantity_current));
        assertEquals("1", Shop.text(pen, R.id.sold_quantity));
        ImageView picture = pen.findViewById(R.id.product_imageListView);
        // Pen has no image, so its row shows the placeholder drawable.
        assertEquals(R.drawable.image_when_no_image_selected, shadowOf(picture.getDrawable()).getCreatedFromResId());
        Bitmap applePicture = ((BitmapDrawable) ((ImageView) Shop.row(catalog, 1).findViewById(R.id.product_imageListView)).getDrawable()).getBitmap();
        assertEquals(4, applePicture.getWidth());
        assertEquals(View.GONE, catalog.findViewById(R.id.empty_view).getVisibility());
    }

    @Test
    public void showsTheEmptyViewWithoutProducts() {
        CatalogActivity catalog = Shop.openCatalog();

        // With no rows, the adapter is empty and the empty view replaces the list.
        assertEquals(0, catalog.mCursorAdapter.getCount());
        assertEquals(View.VISIBLE, catalog.findViewById(R.id.empty_view).getVisibility());
    }

    @Test
    public void soldTakesOneFromStockUntilItIsSoldOut() {
        Shop.addPenAndApple();
        CatalogActivity catalog = Shop.openCatalog();
        // Expected quantity and sold count after two clicks. Pen goes from 5/1 to 3/3. Apple has
        // nothing in stock, so it stays at 0/3.
        String[][] rows = {{"Pen", "3", "3"}, {"Apple", "0", "3"}};
        for (int i = 0; i < rows.length; i++) {
            View row = Shop.row(catalog, i);
            Button sold = row.findViewById(R.id.buttonViewSoldMinusOne);
            // The first row, in stock, is labelled sold. Apple, at zero, is labelled sold out.
            assertEquals(catalog.getString(i == 0 ? R.string.sold : R.string.sold_out), sold.getText().toString());

            sold.performClick();
            sold.performClick();

            // Checked first on the same row view right after the clicks, then on a fresh row once
            // Shop.idle lets the list reload. This covers both the instant update and the stored
            // values.
            assertEquals(rows[i][1], Shop.text(row, R.id.quantity_current));
            assertEquals(rows[i][2], Shop.text(row, R.id.sold_quantity));
            Shop.idle();
            assertEquals(rows[i][1], Shop.text(Shop.row(catalog, i), R.id.quantity_current));
            assertEquals(rows[i][2], Shop.text(Shop.row(catalog, i), R.id.sold_quantity));
        }
        // Clicking Apple's button with no stock shows editor_no_items.
        assertEquals(catalog.getString(R.string.editor_no_items), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void searchMatchesAnyListedColumn() {
        Shop.addPenAndApple();
        CatalogActivity catalog = Shop.openCatalog();

        // Each pair is a query and its single expected match: the name in lower case, the price,
        // the barcode, the location and the note.
        for (String[] query : new String[][]{{"pen", "Pen"}, {"0.99", "Apple"}, {"111", "Pen"},
                {"Fridge", "Apple"}, {"blue", "Pen"}}) {
            search(catalog, query[0]);
            assertEquals(query[0], Arrays.asList(query[1]), Shop.namesShown(catalog));
        }
        // "Office" is Pen's category, yet the search shows the no-match toast, so category is not
        // one of the searched columns.
        search(catalog, "Office");
        assertEquals(catalog.getString(R.string.there_is_nothing_similar), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void emptySearchListsAllAndDelAfterNoMatchRestoresTheList() {
        Shop.addPenAndApple();
        CatalogActivity catalog = Shop.openCatalog();

        // Input of spaces alone counts as empty: the full list stays and the input_is_empty toast
        // shows.
        search(catalog, "  ");
        assertEquals(Arrays.asList("Pen", "Apple"), Shop.namesShown(catalog));
        assertEquals(catalog.getString(R.string.input_is_empty), ShadowToast.getTextOfLatestToast());

        search(catalog, "nothing like it");
        assertEquals(0, catalog.mCursorAdapter.getCount());
        assertEquals(catalog.getString(R.string.there_is_nothing_similar), ShadowToast.getTextOfLatestToast());
        // After a search with no match, a DEL key press on the search field brings the full list
        // back.
        catalog.searchUserInput.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL));
        assertEquals(Arrays.asList("Pen", "Apple"), Shop.namesShown(catalog));
    }

    @Test
    public void longPressOnSearchShowsTheTipUntilTheCatalogCloses() {
        ActivityController<CatalogActivity> controller = Shop.catalogController(new Intent(Shop.context(), CatalogActivity.class));
        CatalogActivity catalog = controller.get();

        catalog.searchButton.performLongClick();

        assertTrue(catalog.tipWindow.isTooltipShown());
        PopupWindow popup = shadowOf(catalog.getApplication()).getLatestPopupWindow();
        assertEquals(catalog.getString(R.string.search_tooltip), ((TextView) popup.getContentView()).getText().toString());
        // Closing the catalog must dismiss the tip, so it is no longer showing afterwards.
        controller.pause().stop().destroy();
        assertFalse(catalog.tipWindow.isTooltipShown());
    }

    @Test
    public void spinnerFiltersAndSortsByItsEntries() {
        Shop.addPenAndApple();
        // Cup is 3, 2 in stock, 0 sold, "333", "Cabinet", "Office", "white", in the same argument
        // order as the Pen call further down.
        Shop.add("Cup", "3", 2, 0, "333", "Cabinet", "Office", "white");
        CatalogActivity catalog = Shop.openCatalog();
        // The distinct categories come first, Office from Pen and Food from Apple in the order
        // they were added, followed by the fixed entries.
        String[] entries = {"Office", "Food", catalog.getString(R.string.all_categories),
                catalog.getString(R.string.sort_by_a_to_z), catalog.getString(R.string.sort_by_z_to_a),
                catalog.getString(R.string.sort_by_location), catalog.getString(R.string.low_quantity_products),
                catalog.getString(R.string.sold_out_items)};
        assertEquals(entries.length, catalog.SpinnerAdapter.getCount());
        for (int i = 0; i < entries.length; i++) {
            assertEquals(entries[i], catalog.SpinnerAdapter.getItem(i));
        }

        // The expected names for each entry, in order. Location sorts Cabinet, Fridge, Shelf A,
        // giving Cup, Apple, Pen. Low quantity takes Apple at 0 and Cup at 2 but not Pen at 5.
        // Sold out is Apple only.
        String[][] shown = {{"Pen", "Cup"}, {"Apple"}, {"Pen", "Apple", "Cup"}, {"Apple", "Cup", "Pen"},
                {"Pen", "Cup", "Apple"}, {"Cup", "Apple", "Pen"}, {"Apple", "Cup"}, {"Apple"}};
        for (int i = 0; i < entries.length; i++) {
            catalog.catalog_spinner.setSelection(i);
            assertEquals(entries[i], Arrays.asList(shown[i]), Shop.namesShown(catalog));
        }
        // Going back to the Office entry shows a toast that names the category.
        catalog.catalog_spinner.setSelection(0);
        assertEquals("Office " + catalog.getString(R.string.category_is_selected), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void emptySoldOutAndLowQuantityResultsShowTheirToasts() {
        // Pen alone is in stock and above the low-quantity cut, so both filters come up empty,
        // each with its own toast.
        Shop.add("Pen", "12.5", 5, 1, "111", "Shelf A", "Office", "blue ink");
        CatalogActivity catalog = Shop.openCatalog();

        select(catalog, R.string.sold_out_items);
        assertEquals(0, catalog.mCursorAdapter.getCount());
        assertEquals(catalog.getString(R.string.no_items_sold_out), ShadowToast.getTextOfLatestToast());
        select(catalog, R.string.low_quantity_products);
        assertEquals(0, catalog.mCursorAdapter.getCount());
        assertEquals(catalog.getString(R.string.no_low_quantity_items), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void storedThemeGivesStyleCircleAndSoldColour() {
        Shop.addPenAndApple();
        // For each stored theme name: the expected primary colour and the circle drawable behind
        // the plus button. The sold button takes the same colour.
        int[][] themes = {{0xFF4B4BFF, R.drawable.circle_b}, {0xFFBAC64C, R.drawable.circle_p},
                {0xFF000000, R.drawable.circle_black}};
        String[] names = {"BlueTheme", "PearTheme", "BlackTheme"};
        for (int i = 0; i < names.length; i++) {
            // commit writes the preference before a new catalog opens for this theme.
            PreferenceManager.getDefaultSharedPreferences(Shop.context()).edit()
                    .putString(Shop.context().getString(R.string.settings_change_color_key), names[i]).commit();
            CatalogActivity catalog = Shop.openCatalog();

            TypedValue primary = new TypedValue();
            catalog.getTheme().resolveAttribute(R.attr.colorPrimary, primary, true);
            assertEquals(names[i], themes[i][0], primary.data);
            assertEquals(names[i], themes[i][1], shadowOf(catalog.imgb.getBackground()).getCreatedFromResId());
            View sold = Shop.row(catalog, 0).findViewById(R.id.buttonViewSoldMinusOne);
            assertEquals(names[i], themes[i][0], ((ColorDrawable) sold.getBackground()).getColor());
        }
    }

    @Test
    public void flashlightTurnsTheTorchOnAndOff() throws Exception {
        // The device reports a camera flash, so the off button turns the torch on instead of
        // showing the unsupported message.
        shadowOf(Shop.context().getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA_FLASH, true);
        CameraManager cameras = flashlightWithCamera();
        CatalogActivity catalog = Shop.openCatalog();
        View off = catalog.findViewById(R.id.light_butt_off);
        View on = catalog.findViewById(R.id.light_butt_on);
        assertEquals(View.VISIBLE, off.getVisibility());

        off.performClick();
        // Camera "0" is the one that flashlightWithCamera registers.
        assertTrue(shadowOf(cameras).getTorchMode("0"));
        assertEquals(View.VISIBLE, on.getVisibility());
        assertEquals(View.GONE, off.getVisibility());

        on.performClick();
        assertFalse(shadowOf(cameras).getTorchMode("0"));
        assertEquals(View.VISIBLE, off.getVisibility());
        assertEquals(View.GONE, on.getVisibility());
    }

    @Test
    public void flashlightOnADeviceWithoutFlashSaysItIsNotSupported() throws Exception {
        // FEATURE_CAMERA_FLASH is not set here, so the click shows the not-supported dialog.
        flashlightWithCamera();
        CatalogActivity catalog = Shop.openCatalog();

        catalog.findViewById(R.id.light_butt_off).performClick();

        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals(catalog.getString(R.string.your_device_is_not_supported),
                ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
    }

    @Test
    public void askForARatingAfterEnoughLaunchesUntilNoThanks() {
        SharedPreferences rater = Shop.context().getSharedPreferences("apprater", Context.MODE_PRIVATE);
        // The first launch is set four days back, past the three-day wait, so only the launch
        // count holds the prompt back.
        rater.edit().putLong("date_firstlaunch", System.currentTimeMillis() - 4 * 24 * 3600 * 1000L).commit();
        // Launches 1 to 6 stay under the seven-launch threshold, so no dialog is shown.
        for (int launch = 1; launch < 7; launch++) {
            Shop.openCatalog();
            assertEquals(null, ShadowDialog.getLatestDialog());
        }

        // The seventh launch prompts, and "Later" sets the count back to 0.
        answerRating(DialogInterface.BUTTON_NEUTRAL);
        assertEquals(0, rater.getLong("launch_count", -1));
        // This launch raises the count to 1 only, so there is no prompt.
        Shop.openCatalog();
        assertEquals(null, ShadowDialog.getLatestDialog());

        // With the count at 6, the next launch makes 7 and prompts, and "No thanks" sets
        // dontshowagain.
        rater.edit().putLong("launch_count", 6).commit();
        answerRating(DialogInterface.BUTTON_NEGATIVE);
        // Even a count far past the threshold gives no prompt once dontshowagain is set.
        rater.edit().putLong("launch_count", 100).commit();
        Shop.openCatalog();
        assertEquals(null, ShadowDialog.getLatestDialog());
    }

    /** Launches the catalog once more, which shows the rating dialog, and answers it. */
    private static void answerRating(int answer) {
        // This launch must be the one that reaches the threshold, or the cast below gets no rating
        // dialog.
        Shop.openCatalog();
        AlertDialog rating = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(Shop.context().getString(R.string.rate_title),
                ((TextView) rating.findViewById(R.id.alertTitle)).getText().toString());
        rating.getButton(answer).performClick();
        Shop.idle();
        // Clearing the shadow's latest dialog lets later null checks see only dialogs shown after
        // this point.
        ShadowDialog.reset();
    }

    /** Turns the flashlight option on, on a device with one camera. */
    private static CameraManager flashlightWithCamera() throws Exception {
        // Turns on the flashlight_option preference and registers one camera without a flash.
        // Tests that need a flash add the feature themselves.
        PreferenceManager.getDefaultSharedPreferences(Shop.context()).edit().putBoolean("flashlight_option", true).commit();
        CameraManager cameras = Shop.context().getSystemService(CameraManager.class);
        shadowOf(cameras).addCamera("0", ShadowCameraCharacteristics.newCameraCharacteristics());
        return cameras;
    }

    private static void select(CatalogActivity catalog, int entry) {
        // Finds the position by the entry's text, so the lookup holds however many category
        // entries come before it.
        catalog.catalog_spinner.setSelection(catalog.SpinnerAdapter.getPosition(catalog.getString(entry)));
    }

    private static void search(CatalogActivity catalog, String text) {
        // Sets the text before clicking, so the click searches for this text.
        catalog.searchUserInput.setText(text);
        catalog.searchButton.performClick();
    }
}
