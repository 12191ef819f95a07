package com.selravik.scooltr.inventoryAppBasic;

import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.selravik.scooltr.inventoryAppBasic.data.ProductContract.ProductEntry;

/**
 * Adds a new product, or edits the one whose URI the intent carries.
 */
public class EditorActivity extends AppCompatActivity {

    /**
     * The columns that the form edits, in the order of its fields.
     */
    private static final String[] COLUMNS = {"name", "price", "quantity", "barcode", "location", "category", "note"};

    /**
     * Must match COLUMNS in length and order: index i ties a field to its column and to cursor
     * column i.
     */
    private static final int[] FIELD_IDS = {R.id.edit_product_name, R.id.edit_product_price,
            R.id.edit_product_quantity, R.id.edit_product_barcode, R.id.edit_product_location,
            R.id.edit_product_category, R.id.edit_product_note};

    /**
     * The product's URI, or null for a new product.
     */
    private Uri mCurrentProductUri;

    private final EditText[] mFields = new EditText[COLUMNS.length];

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_editor);

        for (int i = 0; i < COLUMNS.length; i++) {
            mFields[i] = findViewById(FIELD_IDS[i]);
        }

        mCurrentProductUri = getIntent().getData();
        if (mCurrentProductUri != null) {
            // The projection is COLUMNS, so cursor.getString(i) reads the value for field i.
            Cursor cursor = getContentResolver().query(mCurrentProductUri, COLUMNS, null, null, null);
            if (cursor != null) {
                // With no matching row the fields stay empty.
                if (cursor.moveToFirst()) {
                    for (int i = 0; i < COLUMNS.length; i++) {
                        mFields[i].setText(cursor.getString(i));
                    }
                }
                cursor.close();
            }
        }

        findViewById(R.id.save_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveProduct();
            }
        });
    }

    /**
     * Inserts or updates the product, then returns to the catalog. The provider refuses a missing
     * name or price; the editor then stays open with a message.
     */
    private void saveProduct() {
        ContentValues values = new ContentValues();
        // An empty barcode, location, category or note is stored as an empty string, which clears
        // the old value on update.
        for (int i = 0; i < COLUMNS.length; i++) {
            // Text of spaces only counts as empty.
            String text = mFields[i].getText().toString().trim();
            if (!text.isEmpty()) {
                values.put(COLUMNS[i], text);
            } else if (COLUMNS[i].equals("name") || COLUMNS[i].equals("price")) {
                // Sent as null rather than left out, so an update cannot silently keep the old
                // value and the save is refused.
                values.putNull(COLUMNS[i]);
            } else if (!COLUMNS[i].equals("quantity")) {
                // An empty quantity is left out, to the column default.
                values.put(COLUMNS[i], text);
            }
        }
        try {
            if (mCurrentProductUri == null) {
                getContentResolver().insert(ProductEntry.CONTENT_URI, values);
            } else {
                getContentResolver().update(mCurrentProductUri, values, null, null);
            }
        } catch (IllegalArgumentException e) {
            // The refusal arrives as IllegalArgumentException; the editor stays open with the
            // typed text kept.
            Toast.makeText(this, R.string.editor_save_failed, Toast.LENGTH_SHORT).show();
            return;
        }
        // Reached only when the insert or update did not throw.
        finish();
    }
}
