/*
 * Robolectric tests of EditorActivity as the catalog opens it. They cover adding products through
 * the plus button, refusing a save that lacks a name or price, and editing a row tapped in the
 * list. Each editor is built from the intent the catalog last started, so a test checks that
 * intent's data as well as what the editor shows and saves. The catalog controller is stopped and
 * restarted before rows are read, so the list reloads first.
 */
package com.selravik.scooltr.inventoryAppBasic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentUris;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.selravik.scooltr.inventoryAppBasic.data.ProductContract.ProductEntry;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class EditorTest {

    /**
     * In the same order as the editor's columns, so each product array lines up field by field.
     */
    private static final int[] FIELDS = {R.id.edit_product_name, R.id.edit_product_price,
            R.id.edit_product_quantity, R.id.edit_product_barcode, R.id.edit_product_location,
            R.id.edit_product_category, R.id.edit_product_note};

    @Test
    public void plusOpensAnEmptyEditorAndSavedProductsShowInTheCatalog() {
        ActivityController<CatalogActivity> controller = Shop.catalogController(new Intent(Shop.context(), CatalogActivity.class));
        CatalogActivity catalog = controller.get();

        // Pen has a price padded with spaces. Cup has only a name and price, so its empty quantity
        // falls back to the column default and shows as 0.
        for (String[] product : new String[][]{{"Pen", " 12.5 ", "5", "111", "Shelf A", "Office", "blue ink"},
                {"Cup", "3", "", "", "", "", ""}}) {
            catalog.imgb.performClick();
            EditorActivity editor = openEditor(catalog);
            // With no data URI, saving inserts a new product instead of updating one.
            assertNull(editor.getIntent().getData());
            for (int i = 0; i < FIELDS.length; i++) {
                assertEquals("", field(editor, FIELDS[i]).getText().toString());
                field(editor, FIELDS[i]).setText(product[i]);
            }
            editor.findViewById(R.id.save_button).performClick();
            assertTrue(editor.isFinishing());
        }
        // The catalog goes through stop and restart so the list shows the saved rows.
        controller.pause().stop().restart().start().resume();

        assertEquals(Arrays.asList("Pen", "Cup"), Shop.namesShown(catalog));
        // " 12.5 " was trimmed before saving and is now shown as "$ 12.50".
        assertEquals("$ 12.50", Shop.text(Shop.row(catalog, 0), R.id.price));
        assertEquals("0", Shop.text(Shop.row(catalog, 1), R.id.quantity_current));
    }

    @Test
    public void savingWithoutNameOrPriceShowsAMessageAndStays() {
        // Each run blanks one required field with spaces. It trims to empty and is saved as null,
        // the provider refuses the save, and the editor stays open with a toast.
        for (int missing : new int[]{R.id.edit_product_name, R.id.edit_product_price}) {
            // Built without intent data, so the save attempts an insert.
            EditorActivity editor = Robolectric.buildActivity(EditorActivity.class).setup().get();
            field(editor, R.id.edit_product_name).setText("Pen");
            field(editor, R.id.edit_product_price).setText("2");
            field(editor, missing).setText("  ");

            editor.findViewById(R.id.save_button).performClick();

            assertEquals(editor.getString(R.string.editor_save_failed), ShadowToast.getTextOfLatestToast());
            assertFalse(editor.isFinishing());
        }
        // Neither attempt added a row.
        assertEquals(0, Shop.namesInDatabase().size());
    }

    @Test
    public void tapOnARowEditsThatProduct() {
        Shop.addPenAndApple();
        ActivityController<CatalogActivity> controller = Shop.catalogController(new Intent(Shop.context(), CatalogActivity.class));
        CatalogActivity catalog = controller.get();

        // Taps the second row, Apple. The editor's data should be the content URI with that row's
        // id appended.
        catalog.productListView.performItemClick(Shop.row(catalog, 1), 1, catalog.mCursorAdapter.getItemId(1));
        EditorActivity editor = openEditor(catalog);
        assertEquals(ContentUris.withAppendedId(ProductEntry.CONTENT_URI, catalog.mCursorAdapter.getItemId(1)),
                editor.getIntent().getData());
        // Apple's stored values, shown in field order.
        String[] shown = {"Apple", "0.99", "0", "222", "Fridge", "Food", "green"};
        for (int i = 0; i < FIELDS.length; i++) {
            assertEquals(shown[i], field(editor, FIELDS[i]).getText().toString());
        }
        field(editor, R.id.edit_product_price).setText("1.25");
        field(editor, R.id.edit_product_quantity).setText("8");
        editor.findViewById(R.id.save_button).performClick();
        assertTrue(editor.isFinishing());
        controller.pause().stop().restart().start().resume();

        View apple = Shop.row(catalog, 1);
        assertEquals("$ 1.25", Shop.text(apple, R.id.price));
        assertEquals("8", Shop.text(apple, R.id.quantity_current));
        // The update changed Apple in place: the same two rows, in the same order, and no new row.
        assertEquals(Arrays.asList("Pen", "Apple"), Shop.namesInDatabase());
    }

    private static EditorActivity openEditor(CatalogActivity catalog) {
        // The activity the catalog last started. The assertion fails if it is not the editor.
        Intent intent = shadowOf(catalog).getNextStartedActivity();
        assertEquals(EditorActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(EditorActivity.class, intent).setup().get();
    }

    private static EditText field(EditorActivity editor, int id) {
        return editor.findViewById(id);
    }
}
