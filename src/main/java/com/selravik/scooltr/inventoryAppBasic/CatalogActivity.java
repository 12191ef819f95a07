/*
 * Shows the product catalog as a list whose cursor is swapped whenever the user searches, picks a
 * spinner entry or returns to the screen, with a themed add button and two buttons that switch the
 * camera torch. InitializeUI_inOnCreate reads the stored theme name and inflates the matching
 * layout before onCreate looks up any view, and onStart, onResume and onPause then reuse those
 * views. The first rows come from a CursorLoader through onLoadFinished. Search, the Delete key,
 * the spinner listener and the refreshAct runnable each take a cursor from a static
 * ProductProviderPremium query, keep it in the static cursor field and hand it to the adapter.
 * Public static fields such as userQuery, choosenInSpinnerString, stored_Color, change_currency
 * and change_lowquantity hold that shared state. The torch is switched through CameraManager on
 * Marshmallow and newer, or through the legacy Camera below Lollipop, and pausing or destroying
 * the activity turns it off.
 */
package com.selravik.scooltr.inventoryAppBasic;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.LoaderManager;
import android.content.ContentUris;
import android.content.Context;
import android.content.CursorLoader;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.Loader;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.database.Cursor;
import android.hardware.Camera;
import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.res.ResourcesCompat;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.selravik.scooltr.inventoryAppBasic.data.ProductContract.ProductEntry;
import com.selravik.scooltr.inventoryAppBasic.data.ProductProviderPremium;
import com.selravik.scooltr.inventoryAppBasic.smart_utils.AppRaterPrem;
import com.selravik.scooltr.inventoryAppBasic.smart_utils.TooltipWindow;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Displays list of products that were entered and stored in the app.
 */
public class CatalogActivity extends AppCompatActivity implements LoaderManager.LoaderCallbacks<Cursor> {

    /**
     * Tag for the log messages
     */
    public static final String LOG_TAG = CatalogActivity.class.getSimpleName();

    /**
     * Identifier for the product's Loader
     */
    private static final int PRODUCT_LOADER = 0;

    /**
     * Adapter for the ListView
     */
    public ProductCursorAdapter mCursorAdapter;

    /**
     * Application context, assigned again by both InitializeUI methods.
     */
    public Context mContext;
    protected ListView productListView;
    /**
     * Spinner adapter built in onCreate and replaced by refreshAct with theme-specific layouts.
     */
    protected ArrayAdapter<String> SpinnerAdapter;
    /**
     * Found only on Lollipop and newer; the listener and touch code check the SDK level before
     * using it.
     */
    public Spinner catalog_spinner;
    /**
     * Last cursor this class took from a ProductProviderPremium query, overwritten by each new
     * query; cursors from the loader go to the adapter without passing through here.
     */
    public static Cursor cursor;
    public EditText searchUserInput;
    public ImageButton searchButton;
    /**
     * Assigned in onCreate after the layout is inflated; several query paths set it INVISIBLE when
     * a result is empty so that a toast shows instead.
     */
    private View emptyView;
    /**
     * Trimmed label of the last spinner choice, stored as empty for All categories and for the
     * sort entries; public static, so other classes can read it.
     */
    public static String choosenInSpinnerString;
    /**
     * Trimmed search text, set before each search query and reset to empty whenever the full list
     * is reloaded.
     */
    public static String userQuery;
    /**
     * Shown while the torch is on; onResume, onPause and onDestroy set it GONE, and onStart sets
     * it INVISIBLE.
     */
    private ImageButton flashlight_button_on;
    /**
     * Shown while the torch is off, and only when the flashlight_option preference is true.
     */
    private ImageButton flashlight_button_off;

    /**
     * Currency symbol, replaced in onResume by the stored setting.
     */
    public static String change_currency = "$";
    /**
     * Low-quantity threshold kept as a string, replaced in onResume from preferences.
     */
    public static String change_lowquantity = "3";

    /**
     * Set again on every click of flashlight_button_off from the system's camera-flash feature
     * flag.
     */
    private boolean hasFlash;

    /**
     * Number of rows in the list adapter, taken at the end of onStart.
     */
    public static int productListViewQuantity;

    /**
     * Created in onCreate, shown by a long press on the search button, and dismissed in onDestroy
     * if it is still visible.
     */
    public TooltipWindow tipWindow;

    /**
     * Default shared preferences, assigned in both InitializeUI methods.
     */
    private SharedPreferences mSharedPreferences;
    public TextView spinner_dropdown_item_catalog_text;

    /**
     * Stored theme name, defaulting to VioletTheme, compared against four names throughout; it
     * stays null until InitializeUI_inOnCreate has read it.
     */
    public static String stored_Color;

    /**
     * Add-product button; onStart sets its circle background to match stored_Color.
     */
    public ImageButton imgb;

    private FirebaseAnalytics mFirebaseAnalytics;

    /**
     * Value of the flashlight_option preference, read on each onStart.
     */
    public static boolean check_flashlight;

    /**
     * Created in onCreate only on Lollipop and newer, and run only from onStart's
     * Lollipop-and-newer branch; it reloads the full list and rebuilds the spinner.
     */
    public static Runnable refreshAct;

    /**
     * Plays the "+" sound; released in onDestroy.
     */
    private MediaPlayer adding_new_plus;

    /**
     * Below Lollipop, the camera that holds the torch on, from turning it on until it is turned off.
     */
    private Camera cam;



    /**
     * InitializeUI_inOnCreate runs before super.onCreate and before any findViewById, so every
     * lookup below finds the views of the layout matching the stored theme. After that the torch,
     * add, list, search and spinner controls are wired and the loader is started. onStart, onPause
     * and onDestroy use the views and fields set here, so they depend on this method having
     * finished.
     */
    @SuppressLint("ClickableViewAccessibility")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        InitializeUI_inOnCreate();
        super.onCreate(savedInstanceState);

        // Created once; onDestroy dismisses it if it is still showing.
        tipWindow = new TooltipWindow(this);

        // On Lollipop and newer the support action bar is shown explicitly.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
            final ActionBar actionBar = getSupportActionBar();
            actionBar.show();
        }


        /* Ask the user to rate the app */
    try{
        // Any exception from the rating prompt is swallowed, so onCreate carries on.
        AppRaterPrem.app_launched(CatalogActivity.this);
      } catch (Exception e) {}



        /* Flashlight buttons */
        flashlight_button_on = findViewById(R.id.light_butt_on);
        flashlight_button_off = findViewById(R.id.light_butt_off);

        // This button is visible while the torch is off. A click turns the torch on and then swaps
        // visibility, so flashlight_button_on becomes the visible button.
        flashlight_button_off.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {

                    // Without a flash the dialog is shown and the torch is left alone; OK on the
                    // dialog finishes the activity.
                    hasFlash = getApplicationContext().getPackageManager()
                            .hasSystemFeature(PackageManager.FEATURE_CAMERA_FLASH);
                    if (!hasFlash) {

                        AlertDialog alert = new AlertDialog.Builder(CatalogActivity.this)
                                .create();
                        alert.setMessage(getString(R.string.your_device_is_not_supported));
                        alert.setButton(DialogInterface.BUTTON_POSITIVE, "OK",
                                new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int which) {
                                        finish();
                                    }
                                });
                        alert.show();
                        // Returning here skips both torch paths and the button swap, so the
                        // buttons stay as they were.
                        return;
                    }
                } catch (Exception e) {
                    // An exception from the feature check is only printed, and the code still goes
                    // on to try the torch.
                    e.printStackTrace();

                }

                // on/stop flash
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    // Lollipop and newer use CameraManager, aimed at the first id in the camera
                    // list.
                    CameraManager mCameraManager = (CameraManager) getSystemService(Context.CAMERA_SERVICE);
                    String mCameraId;
                    try {
                        mCameraId = mCameraManager.getCameraIdList()[0];
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                            // setTorchMode is called only from Marshmallow on, so on Lollipop and
                            // Lollipop MR1 no torch is switched, though the buttons below are
                            // still swapped.
                            mCameraManager.setTorchMode(mCameraId, true);
                        } // turn on
                    } catch (CameraAccessException e) {
                        e.printStackTrace();
                        try {
                            // Only a CameraAccessException reaches this toast; any failure while
                            // building or showing it is swallowed.
                            Toast failed_flash = Toast.makeText(getApplicationContext(), R.string.problem_with_turning_flash_on, Toast.LENGTH_LONG);
                            View flview = failed_flash.getView();
                            TextView text = flview.findViewById(android.R.id.message);
                            // The default toast text is made white, and the background then
                            // follows stored_Color; for example, BlueTheme picks the blue
                            // drawable. The four names are distinct, so at most one drawable is
                            // applied, and an unknown name keeps the default background.
                            text.setTextColor(getResources().getColor(R.color.editorColorWhite));
                            try {
                                if (stored_Color.equals("VioletTheme")) {
                                    flview.setBackgroundResource(R.drawable.toast_background_color_catalog_act_violet);
                                }
                                if (stored_Color.equals("BlueTheme")) {
                                    flview.setBackgroundResource(R.drawable.toast_background_color_catalog_act_blue);
                                }
                                if (stored_Color.equals("PearTheme")) {
                                    flview.setBackgroundResource(R.drawable.toast_background_color_catalog_act_pear);
                                }
                                if (stored_Color.equals("BlackTheme")) {
                                    flview.setBackgroundResource(R.drawable.toast_background_color_catalog_act_black);
                                }
                            } catch (Exception e1) {
                                // If stored_Color is null, the first equals call throws and this
                                // catch falls back to the violet background.
                                flview.setBackgroundResource(R.drawable.toast_background_color_catalog_act_violet);
                            }
                            failed_flash.show();

                        } catch (Exception e2) {
                        }
                    }
                }

                // Below Lollipop the legacy Camera path opens the camera and keeps it in cam until
                // it is switched off.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                    try {
                        turnFlashLightOn_OldDevices();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                // The on and off buttons trade places, so only one of them is visible after each
                // click.
                flashlight_button_on.setVisibility(View.VISIBLE);
                flashlight_button_off.setVisibility(View.GONE);
            }
        });

        // Does the reverse of the listener above: it turns the torch off and makes
        // flashlight_button_off visible again.
        flashlight_button_on.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    CameraManager mCameraManager = (CameraManager) getSystemService(Context.CAMERA_SERVICE);
                    String mCameraId;
                    try {
                        mCameraId = mCameraManager.getCameraIdList()[0];
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                            // Also requires Marshmallow, like the call that turns the torch on.
                            mCameraManager.setTorchMode(mCameraId, false);
                        } // turn off
                    } catch (CameraAccessException e) {
                        e.printStackTrace();
                    }
                }

                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                    try {
                        // Releases the cam opened by turnFlashLightOn_OldDevices, and does nothing
                        // when cam is null.
                        turnFlashLightOff_OldDevices();

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                flashlight_button_off.setVisibility(View.VISIBLE);
                flashlight_button_on.setVisibility(View.GONE);
            }
        });


        /*Initialize audio files that will be played*/
        adding_new_plus = MediaPlayer.create(this, R.raw.write_some_new_plus);

        /*Adding new product in database*/
        imgb = findViewById(R.id.imgbutt);

        imgb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Plays the add sound, then opens the editor without a data URI, unlike the row
                // click below, which passes the row's URI.
                adding_new_plus.start();
                Intent addNewProduct = new Intent(CatalogActivity.this, EditorActivity.class);
                startActivity(addNewProduct);
            }
        });


        // Find the ListView which will be populated with the product data
        productListView = findViewById(R.id.list_view_product);

        // Multiple-choice mode lets the list keep more than one checked row, while a row click
        // still opens a single product.
        productListView.setChoiceMode(AbsListView.CHOICE_MODE_MULTIPLE);

        // Find and set empty view on the ListView, so that it only shows when the list has 0 items.
        emptyView = findViewById(R.id.empty_view);
        // The empty view appears whenever the adapter has zero rows; some query paths below hide
        // it and show a toast instead.
        productListView.setEmptyView(emptyView);
        // The adapter starts without a cursor, and the loader's onLoadFinished supplies the first
        // one.
        mCursorAdapter = new ProductCursorAdapter(this, null);

        productListView.setAdapter(mCursorAdapter);

        // Setup the item click listener
        productListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {

                // the l = row id of the item that was clicked
                // Create new intent to go to Editor Activity
                Intent intent = new Intent(CatalogActivity.this, EditorActivity.class);

                // The row id is appended to the content URI of the provider
                Uri currentProductURI = ContentUris.withAppendedId(ProductEntry.CONTENT_URI, l);

                // Set the URI on the data field of the intent
                intent.setData(currentProductURI);

                // Launch the {@link EditorActivity} to display the data for the current product.
                startActivity(intent);
            }
        });

        // Kick off the loader
        getLoaderManager().initLoader(PRODUCT_LOADER, null, this);

        // The search button runs the user's query
        searchButton = findViewById(R.id.search_button);

        // Field with the user's search query
        searchUserInput = findViewById(R.id.search_user_input);

        // Hides the keyboard, stores the trimmed text in userQuery, runs the provider query, shows
        // a toast and then hands the new cursor to the adapter.
        searchButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                hideKeyboard(CatalogActivity.this);

                // Get the text that is entered by the user
                userQuery = searchUserInput.getText().toString().trim();

                // Empty and non-empty input run the same provider query; the two branches differ
                // only in the toast they show.
                if (userQuery.isEmpty()) {
                    cursor = ProductProviderPremium.queryDBforUsInput();

                    try {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                            // On Android 10 and newer a plain toast is shown and the empty view is
                            // hidden; older versions restyle the toast view with the theme
                            // drawable as above.
                            emptyView.setVisibility(View.INVISIBLE);
                            Toast input_is_empty = Toast.makeText(getApplicationContext(), R.string.input_is_empty, Toast.LENGTH_SHORT);
                            input_is_empty.show();
                        } else {
                            Toast input_is_empty = Toast.makeText(getApplicationContext(), R.string.input_is_empty, Toast.LENGTH_SHORT);
                            View flview = input_is_empty.getView();
                            TextView text = flview.findViewById(android.R.id.message);
                            text.setTextColor(getResources().getColor(R.color.editorColorWhite));
                            try {
                                if (stored_Color.equals("VioletTheme")) {
                                    flview.setBackgroundResource(R.drawable.toast_background_color_catalog_act_violet);
                                }
                                if (stored_Color.equals("BlueTheme")) {
                                    flview.setBackgroundResource(R.drawable.toast_background_color_catalog_act_blue);
                                }
                                if (stored_Color.equals("PearTheme")) {
                                    flview.setBackgroundResource(R.drawable.toast_background_color_catalog_act_pear);
                                }
                                if (stored_Color.equals("BlackTheme")) {
                                    flview.setBackgroundResource(R.drawable.toast_background_color_catalog_act_black);
                                }
                            } catch (Exception e) {
                                flview.setBackgroundResource(R.drawable.toast_background_color_catalog_act_violet);
                            }
                            input_is_empty.show();
                        }
                    } catch (Exception ignored) {
                    }
                } else {
                    //if user inputs some query
                    cursor = ProductProviderPremium.queryDBforUsInput();

                    try {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                            emptyView.setVisibility(View.INVISIBLE);
                            Toast quering_fthe_product = Toast.makeText(getApplicationContext(), R.string.quering_fthe_product, Toast.LENGTH_SHORT);
                            quering_fthe_product.show();
                        } else {
                            Toast quering_fthe_product = Toast.makeText(getApplicationContext(), R.string.quering_fthe_product, Toast.LENGTH_SHORT);
                            View flview = quering_fthe_product.getView();
                            TextView text = flview.findViewById(android.R.id.message);
                            text.setTextColor(getResources().getColor(R.color.editorColorWhite));
                            try {
                                if (stored_Color.equals("VioletTheme")) {
                                    flview.setBackgroundResource(R.drawable.toast_background_color_catalog_act_violet);
                                }
                                if (stored_Color.equals("BlueTheme")) {
                                    flview.setBackgroundResource(R.drawable.toast_background_color_catalog_act_blue);
                                }
                                if (stored_Color.equals("PearTheme")) {
                                    flview.setBackgroundResource(R.drawable.toast_background_color_catalog_act_pear);
                                }
                                if (stored_Color.equals("BlackTheme")) {
                                    flview.setBackgroundResource(R.drawable.toast_background_color_catalog_act_black);
                                }
                            } catch (Exception e) {
                                flview.setBackgroundResource(R.drawable.toast_background_color_catalog_act_violet);
                            }
                            quering_fthe_product.show();
                        }
                    } catch (Exception ignored) {
                    }
                }

                // The new cursor is swapped in after the toast, so the emptiness check below sees
                // the new results.
                mCursorAdapter.swapCursor(cursor);
                // Only a non-empty query that returns zero rows takes this path. For example,
                // searching for text that matches no product hides the empty view and shows the
                // nothing-similar toast in its place; an empty query never does.
                if (!userQuery.isEmpty() && mCursorAdapter.isEmpty()) {

                    emptyView.setVisibility(View.INVISIBLE);

                    try {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                            emptyView.setVisibility(View.INVISIBLE);
                            Toast there_is_nothing_similar = Toast.makeText(getApplicationContext(), R.string.there_is_nothing_similar, Toast.LENGTH_SHORT);
                            there_is_nothing_similar.show();
                        } else {
                            Toast there_is_nothing_similar = Toast.makeText(getApplicationContext(), R.string.there_is_nothing_similar, Toast.LENGTH_SHORT);
                            View flview = there_is_nothing_similar.getView();
                            TextView text = flview.findViewById(android.R.id.message);
                            text.setTextColor(getResources().getColor(R.color.editorColorWhite));
                            try {
                                if (stored_Color.equals("VioletTheme")) {
                                    flview.setBackgroundResource(R.drawable.toast_background_color_catalog_act_violet);
                                }
                                if (stored_Color.equals("BlueTheme")) {
                                    flview.setBackgroundResource(R.drawable.toast_background_color_catalog_act_blue);
                                }
                                if (stored_Color.equals("PearTheme")) {
                                    flview.setBackgroundResource(R.drawable.toast_background_color_catalog_act_pear);
                                }
                                if (stored_Color.equals("BlackTheme")) {
                                    flview.setBackgroundResource(R.drawable.toast_background_color_catalog_act_black);
                                } // END OF BACK GROUND COLOR
                            } catch (Exception e) {
                                flview.setBackgroundResource(R.drawable.toast_background_color_catalog_act_violet);
                            }
                            there_is_nothing_similar.show();
                        }
                    } catch (Exception ignored) {
                    }
                }


            }
        });

        // A long press shows the search tooltip only if it is not already up; returning false
        // leaves the event unconsumed.
        searchButton.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {

                //show the tooltip if it is not already shown
                if (!tipWindow.isTooltipShown())
                    tipWindow.showToolTip(searchButton);

                return false;
            }
        });


        searchUserInput.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {

                // On Delete, the full list is reloaded when the field's hint equals the prompt
                // string or the adapter has no rows. The check reads the hint, not the typed text,
                // so while that hint is set every Delete press reloads. An OnKeyListener gets both
                // key-down and key-up events, so one press runs this block twice.
                if ((keyCode == KeyEvent.KEYCODE_DEL) && ((getString(R.string.please_enter_your_query).contentEquals(searchUserInput.getHint())) || mCursorAdapter.isEmpty())) {

                    userQuery = "";
                    cursor = ProductProviderPremium.queryDBforUsInput();
                    mCursorAdapter.swapCursor(cursor);
                    emptyView.setVisibility(View.INVISIBLE);

                }
                // Returning false lets the EditText still delete the character.
                return false;
            }
        });


        /*SPINNER INITIALIZATION*/
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {

            //Spinner initialization with a custom ADAPTER
            catalog_spinner = findViewById(R.id.catalog_spinner);
            // Selection changes go to OnItemSelectedCheckerListener, which swaps the adapter's
            // cursor according to the chosen entry.
            catalog_spinner.setOnItemSelectedListener(new CatalogActivity.OnItemSelectedCheckerListener());
            // spinnerOnTouch only redraws the spinner when the finger lifts and never consumes the
            // touch.
            catalog_spinner.setOnTouchListener(spinnerOnTouch);


            //Create adapter for the spinner and initialize it - using the array from the desired class
            String[] originalCategoriesArray = ProductProviderPremium.getCategoriesFromCursor();

            //the list copies all the categories and gets the custom entries added
            List<String> dynamicCategoriesList = new ArrayList<String>(Arrays.asList(originalCategoriesArray));

            //Add more items to be displayed in the spinner's list
            try {
                // Five fixed entries follow the provider's categories, so categories [Tools, Food]
                // give seven entries ending with sold_out_items. This first list has no
                // sort_by_location entry; refreshAct adds one.
                dynamicCategoriesList.add(getString(R.string.all_categories));
                dynamicCategoriesList.add(getString(R.string.sort_by_a_to_z));
                dynamicCategoriesList.add(getString(R.string.sort_by_z_to_a));
                dynamicCategoriesList.add(getString(R.string.low_quantity_products));
                dynamicCategoriesList.add(getString(R.string.sold_out_items));
            } catch (Exception e) {
                Log.e(LOG_TAG, "Failed to add all_categories and sold_out_items " + e);
            }

            //transform it back to []
            String[] stringsDynamicArray = dynamicCategoriesList.toArray(new String[dynamicCategoriesList.size()]);

            //create a new Adapter with the new transformed and up-to-date category array
            SpinnerAdapter = new ArrayAdapter<String>(this, R.layout.spinner_item_catalog, stringsDynamicArray);
            // Specify dropdown layout style
            SpinnerAdapter.setDropDownViewResource(R.layout.spinner_dropdown_item_catalog);
            // Apply the adapter to the spinner
            catalog_spinner.setAdapter(SpinnerAdapter);
   /* Default choise in the spinner is All Categories*/
            try {
                // Starts the spinner on All categories; OnItemSelectedCheckerListener handles that
                // entry by running queryDBforSpecificCategory with an empty
                // choosenInSpinnerString.
                catalog_spinner.setSelection(SpinnerAdapter.getPosition(getString(R.string.all_categories)));
            } catch (Exception e) {
                Log.e(LOG_TAG, "Failed to setSelection on R.string.all_categories " + e);
            }

            // The runnable is kept in a static field and run from onStart, so the list and spinner
            // are rebuilt each time the activity starts again, for example after returning from
            // the editor or the settings.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                // Reloads the list and rebuilds the spinner with the current categories and theme
                refreshAct = new Runnable() {
                    @Override
                    public void run() {
                        // Clears any search first: userQuery is reset and the full-list cursor is
                        // swapped in before the spinner is rebuilt.
                        mCursorAdapter.notifyDataSetChanged();
                        productListView.invalidateViews();
                        productListView.refreshDrawableState();
                        userQuery = "";
                        cursor = ProductProviderPremium.queryDBforUsInput();
                        mCursorAdapter.swapCursor(cursor);
                        emptyView.setVisibility(View.INVISIBLE);
                        try {
                            // Categories are read again so that categories added or removed since
                            // the last build show up; this list has six fixed entries, including
                            // sort_by_location.
                            String[] refreshedCategoriesArray = ProductProviderPremium.getCategoriesFromCursor();
                            List<String> refreshedCategoriesList = new ArrayList<String>(Arrays.asList(refreshedCategoriesArray));
                            refreshedCategoriesList.add(getString(R.string.all_categories));
                            refreshedCategoriesList.add(getString(R.string.sort_by_a_to_z));
                            refreshedCategoriesList.add(getString(R.string.sort_by_z_to_a));
                            refreshedCategoriesList.add(getString(R.string.sort_by_location));
                            refreshedCategoriesList.add(getString(R.string.low_quantity_products));
                            refreshedCategoriesList.add(getString(R.string.sold_out_items));
                            String[] refreshedStringsArray = refreshedCategoriesList.toArray(new String[refreshedCategoriesList.size()]);
                            try {
                                // Theme-specific item and dropdown layouts are used here. A null
                                // stored_Color throws into the catch, which uses the violet
                                // layouts, while a name matching none of the four keeps the
                                // previous adapter and its old entries.
                                if (stored_Color.equals("VioletTheme")) {
                                    SpinnerAdapter = new ArrayAdapter<String>(CatalogActivity.this, R.layout.spinner_item_catalog, refreshedStringsArray);
                                    SpinnerAdapter.setDropDownViewResource(R.layout.spinner_dropdown_item_catalog);
                                }
                                if (stored_Color.equals("BlueTheme")) {
                                    SpinnerAdapter = new ArrayAdapter<String>(CatalogActivity.this, R.layout.spinner_item_catalog_blue, refreshedStringsArray);
                                    SpinnerAdapter.setDropDownViewResource(R.layout.spinner_dropdown_item_catalog_blue);
                                }
                                if (stored_Color.equals("PearTheme")) {
                                    SpinnerAdapter = new ArrayAdapter<String>(CatalogActivity.this, R.layout.spinner_item_catalog_pear, refreshedStringsArray);
                                    SpinnerAdapter.setDropDownViewResource(R.layout.spinner_dropdown_item_catalog_pear);
                                }
                                if (stored_Color.equals("BlackTheme")) {
                                    SpinnerAdapter = new ArrayAdapter<String>(CatalogActivity.this, R.layout.spinner_item_catalog_black, refreshedStringsArray);
                                    SpinnerAdapter.setDropDownViewResource(R.layout.spinner_dropdown_item_catalog_black);
                                }
                            } catch (Exception e) {
                                SpinnerAdapter = new ArrayAdapter<String>(CatalogActivity.this, R.layout.spinner_item_catalog, refreshedStringsArray);
                                SpinnerAdapter.setDropDownViewResource(R.layout.spinner_dropdown_item_catalog);
                            }
                            // After each rebuild the spinner is set back to All categories; any
                            // failure in the rebuild is logged with the setSelection message.
                            catalog_spinner.setAdapter(SpinnerAdapter);
                            catalog_spinner.setSelection(SpinnerAdapter.getPosition(getString(R.string.all_categories)));
                        } catch (Exception e) {
                            Log.e(LOG_TAG, "Failed to setSelection on R.string.all_categories " + e);
                        }
                    }
                };
            }
        }


    }


    /**
     * Inflates activity_catalog, the layout used for VioletTheme, whatever theme is stored; it
     * runs only for configuration changes the activity declares it handles itself.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        setContentView(R.layout.activity_catalog);
    }


    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
    }


    @Override
    protected void onStart() {
        // Runs on each start, after onCreate or when returning to the activity; it restyles the
        // add button, reloads the list and resets the torch buttons.
        super.onStart();

        // Uses imgb and stored_Color, which onCreate set.
        InitializeUI_inOnStart();


        // Below Lollipop refreshAct was never built, so the full list is reloaded directly with an
        // empty query.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            userQuery = "";
            cursor = ProductProviderPremium.queryDBforUsInput();
            mCursorAdapter.swapCursor(cursor);
        } else {
            try {
                // Called from the main thread, runOnUiThread runs refreshAct at once, so the count
                // at the end of this method already reflects its cursor.
                runOnUiThread(refreshAct);
            } catch (Exception e) {
                Log.e(LOG_TAG, "Failed to runOnUiThread(refreshAct) " + e);
            }
        }

        SharedPreferences sharedPrefs = PreferenceManager.getDefaultSharedPreferences(CatalogActivity.this);

        // flashlight_option defaults to false, which leaves both torch buttons hidden.
        check_flashlight = sharedPrefs.getBoolean("flashlight_option", false);

        // The torch buttons start each start in the off state: the on-state button is hidden, and
        // the off-state button appears only when the option is enabled.
        flashlight_button_on.setVisibility(View.INVISIBLE);

        if (check_flashlight) {
            flashlight_button_off.setVisibility(View.VISIBLE);
        } else {
            flashlight_button_off.setVisibility(View.INVISIBLE);
        }

        //Count the products in the list
        productListViewQuantity = productListView.getAdapter().getCount();
    }


    @Override
    public void onResume() {
        super.onResume();

        SharedPreferences sharedPrefs = PreferenceManager.getDefaultSharedPreferences(CatalogActivity.this);

        // Read on every resume, so changes made in SettingsActivity take effect on return; both
        // defaults come from string resources.
        change_currency = sharedPrefs.getString(getString(R.string.settings_change_currency_key), getString(R.string.settings_currency_default));
        change_lowquantity = sharedPrefs.getString(getString(R.string.settings_changequantitylow_lessthan_key), getString(R.string.settings_changequantitylow_lessthan_default));

        flashlight_button_on.setVisibility(View.GONE);

    }

    @Override
    public void onPause() {
        super.onPause();

        // Each helper checks the SDK level itself, so only one of them acts on a given device, and
        // the torch is turned off whenever the activity pauses.
        turnFlashLightOff_NewDevices();
        turnFlashLightOff_OldDevices();

        flashlight_button_on.setVisibility(View.GONE);


    }

    @Override
    public void onDestroy() {

        // The tooltip is dismissed before super.onDestroy, so the popup is closed while the
        // activity still exists.
        if ((tipWindow != null) && (tipWindow.isTooltipShown())) tipWindow.dismissTooltip();

        super.onDestroy();

        flashlight_button_on.setVisibility(View.GONE);

        // Turns the torch off again; if onPause already released the legacy camera, cam is null
        // and the second helper does nothing.
        turnFlashLightOff_NewDevices();
        turnFlashLightOff_OldDevices();

        // Frees the player created in onCreate.
        if (adding_new_plus != null) adding_new_plus.release();
    }


    @Override
    public Loader<Cursor> onCreateLoader(int i, Bundle bundle) {

        // Ten column names written as literals rather than ProductEntry constants, so they must
        // match the provider's column names exactly.
        String[] projection = {
                "_id",
                "name",
                "price",
                "quantity",
                "sold",
                "barcode",
                "location",
                "category",
                "note",
                "image"
        };

        // No selection and no sort order, so every product is loaded. Each delivery to
        // onLoadFinished replaces whatever search or spinner cursor the adapter holds at that
        // moment.
        return new CursorLoader(this,   // Parent activity context
                ProductEntry.CONTENT_URI,   // Provider content URI to query
                projection,             // Columns to include in the resulting Cursor
                null,                   //  selection "WHERE" clause.
                null,                   // selection arguments "WHERE" clause.
                null);                  // Default sort order
    }


    @Override
    public void onLoadFinished(Loader<Cursor> cursorLoader, Cursor cursor) {
        // Update ProductCursorAdapter with this new cursor containing updated data
        mCursorAdapter.swapCursor(cursor);
    }


    @Override
    public void onLoaderReset(Loader<Cursor> loader) {
        // If the loader is invalidated, clear out the existing data
        mCursorAdapter.swapCursor(null);
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu options from the res/menu/main.xml file.
        getMenuInflater().inflate(R.menu.main, menu);
        return true;
    }


    /**
     * Only the settings item is handled here; any other id goes to the superclass.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {

            case R.id.menu_settings:

                Intent settings = new Intent(CatalogActivity.this, SettingsActivity.class);
                startActivity(settings);
                return true;
        }
        return super.onOptionsItemSelected(item);
    }


    /**
     * Reads the stored theme name, defaulting to VioletTheme, and applies the matching style and
     * layout. Each branch calls setTheme before setContentView so that the layout inflates with
     * that theme. It must run before the findViewById calls in onCreate.
     */
    public void InitializeUI_inOnCreate() {
        mContext = this.getApplicationContext();
        try {

            mSharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);
            stored_Color = mSharedPreferences.getString(getString(R.string.settings_change_color_key), "VioletTheme");

            if (stored_Color.equals("VioletTheme")) {
                setTheme(R.style.VioletTheme);
                setContentView(R.layout.activity_catalog);
            }
            if (stored_Color.equals("BlueTheme")) {
                setTheme(R.style.BlueTheme);
                setContentView(R.layout.activity_catalog_blue);
            }
            if (stored_Color.equals("PearTheme")) {
                setTheme(R.style.PearTheme);
                setContentView(R.layout.activity_catalog_pear);
            }
            if (stored_Color.equals("BlackTheme")) {
                setTheme(R.style.BlackTheme);
                setContentView(R.layout.activity_catalog_black);
            }


        } catch (Exception e) {
            // Any failure above ends in a fixed English toast rather than a string resource, and
            // any error while showing that toast is swallowed.
            try {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    emptyView.setVisibility(View.INVISIBLE);
                    Toast wrong_theme = Toast.makeText(getApplicationContext(), "There was a problem with changing Theme", Toast.LENGTH_LONG);
                    wrong_theme.show();
                } else {
                    Toast wrong_theme = Toast.makeText(getApplicationContext(), "There was a problem with changing Theme", Toast.LENGTH_LONG);
                    View flview = wrong_theme.getView();
                    TextView text = flview.findViewById(android.R.id.message);
                    text.setTextColor(getResources().getColor(R.color.editorColorWhite));
                    try {
                        if (stored_Color.equals("VioletTheme")) {
                            flview.setBackgroundResource(R.drawable.toast_background_color_catalog_act_violet);
                        }
                        if (stored_Color.equals("BlueTheme")) {
                            flview.setBackgroundResource(R.drawable.toast_background_color_catalog_act_blue);
                        }
                        if (stored_Color.equals("PearTheme")) {
                            flview.setBackgroundResource(R.drawable.toast_background_color_catalog_act_pear);
                        }
                        if (stored_Color.equals("BlackTheme")) {
                            flview.setBackgroundResource(R.drawable.toast_background_color_catalog_act_black);
                        } // END OF BACK GROUND COLOR
                    } catch (Exception e1) {
                        flview.setBackgroundResource(R.drawable.toast_background_color_catalog_act_violet);
                    }
                    wrong_theme.show();

                }
            } catch (Exception e2) {
            }

        }
    }

    /**
     * Sets imgb's circle background to match stored_Color on every start; the preferences are
     * fetched again, but the theme name is not re-read.
     */
    public void InitializeUI_inOnStart() {

        mContext = this.getApplicationContext();
        try {
            mSharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);

            // A null stored_Color throws here and goes to the catch, which shows the theme-problem
            // toast.
            if (stored_Color.equals("VioletTheme")) {
                imgb.setBackground(ResourcesCompat.getDrawable(getResources(), R.drawable.circle_v, null));
            }
            if (stored_Color.equals("BlueTheme")) {
                imgb.setBackground(ResourcesCompat.getDrawable(getResources(), R.drawable.circle_b, null));
            }
            if (stored_Color.equals("PearTheme")) {
                imgb.setBackground(ResourcesCompat.getDrawable(getResources(), R.drawable.circle_p, null));
            }
            if (stored_Color.equals("BlackTheme")) {
                imgb.setBackground(ResourcesCompat.getDrawable(getResources(), R.drawable.circle_black, null));
            }


        } catch (Exception e) {
            try {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    emptyView.setVisibility(View.INVISIBLE);
                    Toast wrong_theme = Toast.makeText(getApplicationContext(), "There was a problem with changing Theme", Toast.LENGTH_LONG);
                    wrong_theme.show();
                } else {
                    Toast wrong_theme = Toast.makeText(getApplicationContext(), "There was a problem with changing Theme", Toast.LENGTH_LONG);
                    View flview = wrong_theme.getView();
                    TextView text = flview.findViewById(android.R.id.message);
                    text.setTextColor(getResources().getColor(R.color.editorColorWhite));
                    try {
                        if (stored_Color.equals("VioletTheme")) {
                            flview.setBackgroundResource(R.drawable.toast_background_color_catalog_act_violet);
                        }
                        if (stored_Color.equals("BlueTheme")) {
                            flview.setBackgroundResource(R.drawable.toast_background_color_catalog_act_blue);
                        }
                        if (stored_Color.equals("PearTheme")) {
                            flview.setBackgroundResource(R.drawable.toast_background_color_catalog_act_pear);
                        }
                        if (stored_Color.equals("BlackTheme")) {
                            flview.setBackgroundResource(R.drawable.toast_background_color_catalog_act_black);
                        } // END OF BACK GROUND COLOR
                    } catch (Exception e1) {
                        flview.setBackgroundResource(R.drawable.toast_background_color_catalog_act_violet);
                    }
                    wrong_theme.show();

                }
            } catch (Exception e2) {
            }

        }
    }


    @SuppressLint("ClickableViewAccessibility")
    private View.OnTouchListener spinnerOnTouch = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {

            if (event.getAction() == MotionEvent.ACTION_UP) {
                catalog_spinner.invalidate();
            }
            // false: event will still pass to other components
            return false;
        }
    };

    public void hideKeyboard(Activity activity) {
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Activity.INPUT_METHOD_SERVICE);
        //Find the currently focused view, so we can grab the correct window token from it.
        View view = activity.getCurrentFocus();
        //If no view currently has focus, create a new one, just so we can grab a window token from it
        if (view == null) {
            view = new View(activity);
        }

        try {
            // A flag of 0 asks for no special hide behaviour, and any failure is logged rather
            // than thrown.
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        } catch (Exception e) {
            Log.e(LOG_TAG, "Failed to hide the keyboard" + e);
        }

    }


    /**
     * Maps each spinner entry to a provider query and swaps the resulting cursor into the adapter.
     * The special entries return early, and only a real category falls through to the
     * selected-category toast at the end.
     */
    public class OnItemSelectedCheckerListener implements AdapterView.OnItemSelectedListener {

        @Override
        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {

                try {
                    // The trimmed label of the chosen entry is stored, and the search field's text
                    // is cleared on every selection.
                    choosenInSpinnerString = catalog_spinner.getSelectedItem().toString().trim();
                    searchUserInput.setText("");
                    // The checks run in this order: All categories, sold out, low quantity, the
                    // three sorts, empty, and otherwise a real category.
                    if (choosenInSpinnerString.equals(getString(R.string.all_categories))) {
                        // All categories is stored as empty before queryDBforSpecificCategory
                        // runs, which is the same method used for a real category.
                        choosenInSpinnerString = "";

                        cursor = ProductProviderPremium.queryDBforSpecificCategory();
                        mCursorAdapter.swapCursor(cursor);

                        return;
                    }


                    if (choosenInSpinnerString.equals((getString(R.string.sold_out_items)))) {

                        cursor = ProductProviderPremium.queryDBforSoldOutItems();
                        mCursorAdapter.swapCursor(cursor);
                        // When no row comes back, the empty view is hidden and the no-items toast
                        // shows instead.
                        if (mCursorAdapter.getCount() <= 0) {
                            emptyView.setVisibility(View.INVISIBLE);
                            try {
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                                    emptyView.setVisibility(View.INVISIBLE);
                                    Toast no_items_sold_out = Toast.makeText(getApplicationContext(), R.string.no_items_sold_out, Toast.LENGTH_LONG);
                                    no_items_sold_out.show();
                                } else {
                                    Toast no_items_sold_out = Toast.makeText(getApplicationContext(), R.string.no_items_sold_out, Toast.LENGTH_LONG);
                                    View flview = no_items_sold_out.getView();
                                    TextView text = flview.findViewById(android.R.id.message);
                                    text.setTextColor(getResources().getColor(R.color.editorColorWhite));
                                    try {
                                        if (stored_Color.equals("VioletTheme")) {
                                            flview.setBackgroundResource(R.drawable.toast_background_color_catalog_act_violet);
                                        }
                                        if (stored_Color.equals("BlueTheme")) {
                                            flview.setBackgroundResource(R.drawable.toast_background_color_catalog_act_blue);
                                        }
                                        if (stored_Color.equals("PearTheme")) {
                                            flview.setBackgroundResource(R.drawable.toast_background_color_catalog_act_pear);
                                        }
                                        if (stored_Color.equals("BlackTheme")) {
                                            flview.setBackgroundResource(R.drawable.toast_background_color_catalog_act_black);
                                        } // END OF BACK GROUND COLOR
                                    } catch (Exception e) {
                                        flview.setBackgroundResource(R.drawable.toast_background_color_catalog_act_violet);
                                    }
                                    no_items_sold_out.show();
                                }
                            } catch (Exception ignored) {
                            }
                        }

                        return;
                    }

                    if (choosenInSpinnerString.equals((getString(R.string.low_quantity_products)))) {

                        cursor = ProductProviderPremium.queryLowQuantityItems();
                        mCursorAdapter.swapCursor(cursor);
                        // Same empty-result handling as the sold-out branch, but with the
                        // low-quantity message.
                        if (mCursorAdapter.getCount() <= 0) {

                            emptyView.setVisibility(View.INVISIBLE);

                            try {
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                                    emptyView.setVisibility(View.INVISIBLE);
                                    Toast no_low_quantity_items = Toast.makeText(getApplicationContext(), R.string.no_low_quantity_items, Toast.LENGTH_LONG);
                                    no_low_quantity_items.show();
                                } else {
                                    Toast no_low_quantity_items = Toast.makeText(getApplicationContext(), R.string.no_low_quantity_items, Toast.LENGTH_LONG);
                                    View flview = no_low_quantity_items.getView();
                                    TextView text = flview.findViewById(android.R.id.message);
                                    text.setTextColor(getResources().getColor(R.color.editorColorWhite));
                                    try {
                                        if (stored_Color.equals("VioletTheme")) {
                                            flview.setBackgroundResource(R.drawable.toast_background_color_catalog_act_violet);
                                        }
                                        if (stored_Color.equals("BlueTheme")) {
                                            flview.setBackgroundResource(R.drawable.toast_background_color_catalog_act_blue);
                                        }
                                        if (stored_Color.equals("PearTheme")) {
                                            flview.setBackgroundResource(R.drawable.toast_background_color_catalog_act_pear);
                                        }
                                        if (stored_Color.equals("BlackTheme")) {
                                            flview.setBackgroundResource(R.drawable.toast_background_color_catalog_act_black);
                                        } // END OF BACK GROUND COLOR
                                    } catch (Exception e) {
                                        flview.setBackgroundResource(R.drawable.toast_background_color_catalog_act_violet);
                                    }
                                    no_low_quantity_items.show();
                                }
                            } catch (Exception ignored) {
                            }
                        }
                        return;
                    }

                    if (choosenInSpinnerString.equals((getString(R.string.sort_by_a_to_z)))) {
                        // The sort entries also store an empty label, so choosenInSpinnerString
                        // never holds a sort name.
                        choosenInSpinnerString = "";

                        cursor = ProductProviderPremium.queryDBsortAlphabeticallyAtoZ();
                        mCursorAdapter.swapCursor(cursor);

                        return;
                    }

                    if (choosenInSpinnerString.equals((getString(R.string.sort_by_z_to_a)))) {
                        choosenInSpinnerString = "";

                        cursor = ProductProviderPremium.queryDBsortAlphabeticallyZtoA();
                        mCursorAdapter.swapCursor(cursor);

                        return;
                    }

                    // This entry exists only in the list that refreshAct builds, not in the first
                    // one built in onCreate.
                    if (choosenInSpinnerString.equals((getString(R.string.sort_by_location)))) {
                        choosenInSpinnerString = "";

                        cursor = ProductProviderPremium.queryDBsortbyLocation();
                        mCursorAdapter.swapCursor(cursor);

                        return;
                    }


                    // An entry whose label trims to empty stops here without a query or a toast.
                    if (choosenInSpinnerString.equals("")) {
                        return;
                    }
                    // If another category is chosen, the query is executed and the user can see the set categories' items
                    cursor = ProductProviderPremium.queryDBforSpecificCategory();
                    mCursorAdapter.swapCursor(cursor);


                }

                catch (Exception e) {

                    // Any exception, for example a null selected item, resets the label and skips
                    // the toast.
                    choosenInSpinnerString = "";
                    return;

                }

                try {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                        emptyView.setVisibility(View.INVISIBLE);
                        // The toast joins the category name and the selected message; choosing
                        // Tools, for example, shows "Tools " followed by that string.
                        Toast category_is_selected = Toast.makeText(getApplicationContext(), choosenInSpinnerString + " " + getString(R.string.category_is_selected), Toast.LENGTH_SHORT);
                        category_is_selected.show();
                    } else {
                        Toast category_is_selected = Toast.makeText(getApplicationContext(), choosenInSpinnerString + " " + getString(R.string.category_is_selected), Toast.LENGTH_SHORT);
                        View flview = category_is_selected.getView();
                        TextView text = flview.findViewById(android.R.id.message);
                        text.setTextColor(getResources().getColor(R.color.editorColorWhite));
                        try {
                            if (stored_Color.equals("VioletTheme")) {
                                flview.setBackgroundResource(R.drawable.toast_background_color_catalog_act_violet);
                            }
                            if (stored_Color.equals("BlueTheme")) {
                                flview.setBackgroundResource(R.drawable.toast_background_color_catalog_act_blue);
                            }
                            if (stored_Color.equals("PearTheme")) {
                                flview.setBackgroundResource(R.drawable.toast_background_color_catalog_act_pear);
                            }
                            if (stored_Color.equals("BlackTheme")) {
                                flview.setBackgroundResource(R.drawable.toast_background_color_catalog_act_black);
                            } // END OF BACK GROUND COLOR
                        } catch (Exception e) {
                            flview.setBackgroundResource(R.drawable.toast_background_color_catalog_act_violet);
                        }
                        category_is_selected.show();
                    }
                } catch (Exception ignored) {
                }


            }


        }

        @Override
        public void onNothingSelected(AdapterView<?> parent) {
            // Only redraws the spinner, and the adapter keeps its current cursor.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                catalog_spinner.invalidate();
            }
        }
    }

    /**
     * Turns the torch off through CameraManager on Marshmallow and newer; onPause and onDestroy
     * call it whether or not the torch was on.
     */
    private void turnFlashLightOff_NewDevices() {
        // on/stop flash
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {

            try {

                CameraManager mCameraManager = (CameraManager) getSystemService(Context.CAMERA_SERVICE);
                String mCameraId;
                // An empty camera list throws ArrayIndexOutOfBoundsException, which the broad
                // catch prints like any other failure, so onPause and onDestroy carry on.
                mCameraId = mCameraManager.getCameraIdList()[0];
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    mCameraManager.setTorchMode(mCameraId, false);
                }  // Turn Off
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private void turnFlashLightOn_OldDevices() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            // If Camera.open throws, nothing is assigned, cam keeps its earlier value and the
            // exception is only printed.
            try {

                // The camera stays open while the torch is on; the off call releases it.
                cam = Camera.open();
                Camera.Parameters p = cam.getParameters();
                p.setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);
                cam.setParameters(p);
                cam.startPreview();
            } catch (Exception e) {
                e.printStackTrace();

            }
        }
    }

    /**
     * Switching the flash off uses the camera that turned it on, and releases it.
     */
    private void turnFlashLightOff_OldDevices() {
        // Together with cam = null below, the null check means the second of two calls does
        // nothing; for example, onPause releases the camera, and onDestroy then skips this block.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP && cam != null) {
            try {

                Camera.Parameters p = cam.getParameters();
                p.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
                cam.setParameters(p);
                cam.stopPreview();
                // Releasing frees the camera for other apps, and clearing cam marks that no legacy
                // torch is open.
                cam.release();
                cam = null;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }


}
