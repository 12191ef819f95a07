/*
 * Fills each list_item row from the current cursor row. It reads the product columns by name and
 * builds the price text with the currency from CatalogActivity.change_currency. It decodes the
 * image blob or falls back to a placeholder, and colors the sale button by
 * CatalogActivity.stored_Color. The button's click handler decrements quantity and increments sold
 * through the ContentResolver, updates the row's text at once, and flashes the button before
 * restoring the theme color. The static stringPrice is overwritten by every bind, so it holds the
 * price text of the last bound row.
 */
package com.selravik.scooltr.inventoryAppBasic;

import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CursorAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.selravik.scooltr.inventoryAppBasic.data.ProductContract;

import java.text.DecimalFormat;
import java.util.Locale;

import static com.selravik.scooltr.inventoryAppBasic.CatalogActivity.change_currency;
import static com.selravik.scooltr.inventoryAppBasic.CatalogActivity.stored_Color;

public class ProductCursorAdapter extends CursorAdapter {

    /**
     * Assigned only when a row's image cannot be shown; bindView itself works from its context
     * parameter.
     */
    public Context mContext;

    /**
     * Static, so all adapter instances share it; bindView builds it and reads it back right away
     * in the zero-price check.
     */
    public static String stringPrice;

    private SharedPreferences mSharedPreferences;


    /**
     * Constructor
     */
    public ProductCursorAdapter(Context context, Cursor c) {
        // Flags 0 means the adapter sets up neither automatic requery nor a content observer of
        // its own.
        super(context, c, 0);
    }

    @Override
    public View newView(Context context, Cursor cursor, ViewGroup parent) {
        // attachToRoot is false because the list attaches the row itself, while parent still
        // supplies the layout params.
        return LayoutInflater.from(context).inflate(R.layout.list_item, parent, false);
    }

    /**
     * This method binds the product data (in the current row pointed to by cursor) to the given
     * list item layout.
     */
    @Override
    public void bindView(View view, final Context context, final Cursor cursor) {
        // Find fields to populate in inflated template
        TextView nameTextView = view.findViewById(R.id.name);
        TextView noteTextView = view.findViewById(R.id.note);
        TextView locationTextView = view.findViewById(R.id.locationtext);
        TextView priceTextView = view.findViewById(R.id.price);
        TextView categoryTextView = view.findViewById(R.id.categorytext);
        ImageView productImage = view.findViewById(R.id.product_imageListView);
        final TextView quantityTextView = view.findViewById(R.id.quantity_current);
        final TextView soldQuantityTextView = view.findViewById(R.id.sold_quantity);



        // Find the columns of product attributes that we're interested in
        int idColumnIndex = cursor.getColumnIndex("_id");
        int nameColumnIndex = cursor.getColumnIndex("name");
        int noteColumnIndex = cursor.getColumnIndex("note");
        int locationColumnIndex = cursor.getColumnIndex("location");
        int priceColumnIndex = cursor.getColumnIndex("price");
        int quantityColumnIndex = cursor.getColumnIndex("quantity");
        int categoryColumnIndex = cursor.getColumnIndex("category");
        int soldQuantityColumnIndex = cursor.getColumnIndex("sold");
        int imageColumnIndex = cursor.getColumnIndex("image");

        // Read the product attributes from the Cursor for the current product
        final int productId = cursor.getInt(idColumnIndex);
        String productName = cursor.getString(nameColumnIndex);
        String productNotes = cursor.getString(noteColumnIndex);
        String productLocation = cursor.getString(locationColumnIndex);
        String productCategory = cursor.getString(categoryColumnIndex);
        double productPrice = cursor.getDouble(priceColumnIndex);
        final int currentProductQuantity = cursor.getInt(quantityColumnIndex);
        final int currentProductSoldQuantity = cursor.getInt(soldQuantityColumnIndex);



        // A row with no image can give a null blob; reading its length below then throws, and the
        // catch shows the placeholder drawable.
        byte[] imageStream = cursor.getBlob(imageColumnIndex);


        // The pattern "0.00" keeps one integer digit, so 0.5 formats as "0.50", or "0,50" where the
        // locale uses a comma. 12.5 becomes "12.50".
        DecimalFormat decimal = new DecimalFormat("0.00");


        //currency and decimal point format
        if (Locale.getDefault().toString().equals("ru_RU") || Locale.getDefault().toString().equals("iw_IL") || Locale.getDefault().toString().equals("heb_IL") ) {
            stringPrice = decimal.format(productPrice) + " " + change_currency;
        } else {
            // Any other locale puts the currency first with one space, e.g. "X 12.50" under en_US,
            // which is the form the first zero check below looks for.
            stringPrice = change_currency + " " + decimal.format(productPrice);
        }

        // Update the TextViews with the attributes for the current product
        nameTextView.setText(productName);
        noteTextView.setText(productNotes);
        locationTextView.setText(productLocation);
        categoryTextView.setText(productCategory);


        //Image
        try {
            // decodeByteArray returns null for bytes it cannot decode, and setImageBitmap then
            // shows no image rather than the placeholder.
            productImage.setImageBitmap((BitmapFactory.decodeByteArray(imageStream, 0, imageStream.length)));
        } catch (Exception e) {
            mContext = context;
            productImage.setImageDrawable(
                    context.getResources().getDrawable(R.drawable.image_when_no_image_selected));

        }


        // A zero price would show as "0.00". These checks turn it into "0" on the same side as the
        // currency, e.g. "$ 0.00" becomes "$ 0".
        if (stringPrice.equals(change_currency + " 0.00") || stringPrice.equals(change_currency + " 0,00")) {
            priceTextView.setText(change_currency + " 0");
        } else if(stringPrice.equals("0.00 " + change_currency) || stringPrice.equals("0,00 " + change_currency)){
            priceTextView.setText("0" + " " + change_currency);
        } else {
            priceTextView.setText(stringPrice);

        }

        quantityTextView.setText(String.valueOf(currentProductQuantity));

        soldQuantityTextView.setText(String.valueOf(currentProductSoldQuantity));

        final Button listViewSoldButton = view.findViewById(R.id.buttonViewSoldMinusOne);
        // Exactly zero gets the sold-out label; the click handler below refuses a sale at zero or
        // less.
        if (currentProductQuantity > 0) {
            listViewSoldButton.setText(R.string.sold);
        } else if (currentProductQuantity == 0) {
            listViewSoldButton.setText(R.string.sold_out);
        }



        // Only the four listed theme names change the background; any other value leaves it as it
        // is. A null stored_Color makes equals throw, and the catch uses the VioletTheme color.
        try {
            if (stored_Color.equals("VioletTheme")) {
                listViewSoldButton.setBackgroundColor(Color.parseColor("#800080"));
            }

            if (stored_Color.equals("BlueTheme")) {
                listViewSoldButton.setBackgroundColor(Color.parseColor("#4b4bff"));
            }

            if (stored_Color.equals("PearTheme")) {
                listViewSoldButton.setBackgroundColor(Color.parseColor("#bac64c"));
            }

            if (stored_Color.equals("BlackTheme")) {
                listViewSoldButton.setBackgroundColor(Color.parseColor("#000000"));
            }

        } catch (Exception e) {
            listViewSoldButton.setBackgroundColor(Color.parseColor("#800080"));

        }

        // Setting the product id as a tag allows to store information about the product which may be needed
        listViewSoldButton.setTag(productId);

        // The "Sold" button onClickListener
        listViewSoldButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View clickedView) {

                // Unboxes the Integer stored by setTag.
                int taggedProductId = (int) clickedView.getTag();
                // The counts the row shows, which each sale updates, rather than those from bind time.
                int currentProductQuantity = Integer.parseInt(quantityTextView.getText().toString());
                // Both views are filled with String.valueOf of an int in bindView and in this
                // handler, which parseInt reads back.
                int currentProductSoldQuantity = Integer.parseInt(soldQuantityTextView.getText().toString());

                // Only sell when there are items in stock
                if (currentProductQuantity > 0) {

                    // Put a value in the product quantity column to be subtracted from current quantity by 1
                    ContentValues newValueForQuantity = new ContentValues();
                    // A row showing quantity 5 and sold 2 writes quantity 4 and sold 3.
                    newValueForQuantity.put("quantity", currentProductQuantity - 1);
                    newValueForQuantity.put("sold", currentProductSoldQuantity + 1);

                    // Use uri and productId for this product to change its current quantity in the catalog
                    Uri uri = ContentUris.withAppendedId(ProductContract.ProductEntry.CONTENT_URI, taggedProductId);
                    // The id appended to CONTENT_URI is what identifies the product; no selection
                    // or selection args are passed.
                    context.getContentResolver().update(uri, newValueForQuantity, null, null);

                    // (currentProductQuantity - 1) is less than the current quantity because "Sold" button working
                    quantityTextView.setText(String.valueOf(currentProductQuantity - 1));
                    soldQuantityTextView.setText(String.valueOf(currentProductSoldQuantity + 1));



                    // A Handler built here uses the looper of the click's thread, the main thread,
                    // so the restore runs there 300 ms after the tap and undoes the blue set just
                    // below.
                    Handler handler = new Handler();
                    final Runnable r = new Runnable() {
                        public void run() {
                            try {
                                if (stored_Color.equals("VioletTheme")) {
                                    listViewSoldButton.setBackgroundColor(Color.parseColor("#800080"));
                                }

                                if (stored_Color.equals("BlueTheme")) {
                                    listViewSoldButton.setBackgroundColor(Color.parseColor("#4b4bff"));
                                }

                                if (stored_Color.equals("PearTheme")) {
                                    listViewSoldButton.setBackgroundColor(Color.parseColor("#bac64c"));
                                }

                                if (stored_Color.equals("BlackTheme")) {
                                    listViewSoldButton.setBackgroundColor(Color.parseColor("#000000"));
                                }
                            } catch (Exception e) {
                                listViewSoldButton.setBackgroundColor(Color.parseColor("#800080"));
                            }
                        }
                    };
                    handler.postDelayed(r, 300);

                    listViewSoldButton.setBackgroundColor(Color.BLUE);

                } else {//condition currentProductQuantity > 0

                    //when currentProductQuantity <= 0 if you click "Sold" button it shows toast that ask to enter the quantity.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                        Toast.makeText(context, context.getString(R.string.editor_no_items), Toast.LENGTH_SHORT).show();
                    } else {

                        // The Toast is built first so its view can be restyled before show.
                        Toast toast = Toast.makeText(context, context.getString(R.string.editor_no_items), Toast.LENGTH_SHORT);
                        View view = toast.getView();

                        try {
                            if (stored_Color.equals("VioletTheme")) {
                                view.setBackgroundResource(R.drawable.toast_background_color_catalog_act_violet);
                            }
                            if (stored_Color.equals("BlueTheme")) {
                                view.setBackgroundResource(R.drawable.toast_background_color_catalog_act_blue);
                            }

                            if (stored_Color.equals("PearTheme")) {
                                view.setBackgroundResource(R.drawable.toast_background_color_catalog_act_pear);
                            }
                            if (stored_Color.equals("BlackTheme")) {
                                view.setBackgroundResource(R.drawable.toast_background_color_catalog_act_black);
                            }

                        } catch (Exception e) {
                            view.setBackgroundResource(R.drawable.toast_background_color_catalog_act_violet);
                        }

                        toast.show();


                    }


                    //the "Sold" button returns to the color before it was clicked
                    Handler handler = new Handler();
                    final Runnable r = new Runnable() {
                        public void run() {
                            try {
                                if (stored_Color.equals(("VioletTheme"))) {
                                    listViewSoldButton.setBackgroundColor(Color.parseColor("#800080"));
                                }

                                if (stored_Color.equals(("BlueTheme"))) {
                                    listViewSoldButton.setBackgroundColor(Color.parseColor("#4b4bff"));
                                }

                                if (stored_Color.equals(("PearTheme"))) {
                                    listViewSoldButton.setBackgroundColor(Color.parseColor("#bac64c"));
                                }

                                if (stored_Color.equals(("BlackTheme"))) {
                                    listViewSoldButton.setBackgroundColor(Color.parseColor("#000000"));
                                }

                            } catch (Exception e) {
                                listViewSoldButton.setBackgroundColor(Color.parseColor("#800080"));
                            }
                        }
                    };
                    // 400 ms after the tap the runnable restores the theme color over the red set
                    // next.
                    handler.postDelayed(r, 400);

                    listViewSoldButton.setBackgroundColor(Color.RED);


                }

            }
        });

    }

}
