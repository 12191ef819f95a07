/*
 * Imports inventory data from a CSV file that the user picks on external storage. After the same
 * storage-permission gate as onCreate elsewhere, showConfirmationNeededDialog opens a file picker
 * rooted at external storage and then a yes/no dialog. onResult receives the picker's result under
 * PICK_DIALOG and stores the chosen path in the static csv_path. Yes calls restoreDBFromCSV, which
 * runs ProductProviderPremium.importSomeDBfromCSV, reports the static successImportingFromCSV flag
 * in a toast, and then returns to SettingsActivity after a 1400 ms fade.
 */
package com.selravik.scooltr.inventoryAppBasic.data;

import android.Manifest;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;
import androidx.appcompat.app.AlertDialog;
import androidx.core.app.ActivityCompat;
import androidx.core.content.PermissionChecker;

import com.github.alrenia.filepicker.SimpleFilePickerDialog;
import com.selravik.scooltr.inventoryAppBasic.R;
import com.selravik.scooltr.inventoryAppBasic.SettingsActivity;
import com.selravik.scooltr.inventoryAppBasic.smart_utils.afilechooser.utils.FileUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class RestoreDataBaseFromCSVActivityPrem extends SettingsActivity implements SimpleFilePickerDialog.InteractionListenerString,
        SimpleFilePickerDialog.InteractionListenerInt {
    View toastView;
    Toast ToastMessage;
    View alphaImageforOutView;
    /**
     * Public and static, so the last picked path outlives this activity instance and any class can
     * read it. It stays null until a single-file pick arrives. It is assigned before the
     * local-file check, so a rejected pick still replaces it.
     */
    public static String csv_path = null;



    /**
     * The tag handed to the picker, and matched in onResult to recognise the picker's result.
     */
    private static final String PICK_DIALOG = "PICK_DIALOG";



    @Override public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.settings_activity);


        // The permission check applies only from Android 6.0 (M). On older releases the picker and
        // dialog are shown directly.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            int permissionCheckW = PermissionChecker.checkSelfPermission(this,Manifest.permission.WRITE_EXTERNAL_STORAGE);
            if (permissionCheckW == PackageManager.PERMISSION_GRANTED) {
                showConfirmationNeededDialog();
            } else {
                showPermissionNeededDialog();
            }
        } else {
            showConfirmationNeededDialog();
        }
    }



    /**
     * Requests read and write storage access with request code 1, then finishes at once without
     * waiting for the answer.
     */
    private void showPermissionNeededDialog() {

        ActivityCompat.requestPermissions(this,
                new String[]{Manifest.permission.READ_EXTERNAL_STORAGE,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE},1);
        finish();
    }



    private void showConfirmationNeededDialog() {

        // Nothing here waits for the pick before the confirmation dialog below is shown.
        String rootPath = Environment.getExternalStorageDirectory().getAbsolutePath();//dir the file picker opens in
        showListItemDialog(getString(R.string.pick_file_for_import), rootPath, SimpleFilePickerDialog.CompositeMode.FILE_ONLY_SINGLE_CHOICE, PICK_DIALOG);


        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this, R.style.YourAlertDialogTheme);
        alertDialogBuilder.setMessage(R.string.want_import_from_csv_question);
        alertDialogBuilder.setCancelable(true);
        alertDialogBuilder.setPositiveButton(R.string.yes,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog,int id) {

                        // The import runs synchronously on the UI thread before the fade starts.
                        restoreDBFromCSV();

                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                            alphaImageforOutView = findViewById(R.id.alpha_image_for_out);
                            Animation animationsmall = AnimationUtils.loadAnimation(RestoreDataBaseFromCSVActivityPrem.this, R.anim.alpha);
                            alphaImageforOutView.setVisibility(View.VISIBLE);
                            alphaImageforOutView.startAnimation(animationsmall);
                            new android.os.Handler().postDelayed(
                                    new Runnable() {
                                        public void run() {
                                            alphaImageforOutView.setVisibility(View.GONE);
                                            Intent intent = new Intent(getApplicationContext(), SettingsActivity.class);
                                            startActivity(intent);

                                        }
                                    },
                                    1400);

                        }else{
                            new android.os.Handler().postDelayed(
                                    new Runnable() {
                                        public void run() {
                                            Intent intent = new Intent(getApplicationContext(), SettingsActivity.class);
                                            startActivity(intent);
                                        }
                                    },
                                    1400);
                        }
                    }
                });
        alertDialogBuilder.setNegativeButton(R.string.no,
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog,int id) {
                        if (dialog != null){
                            dialog.dismiss();

                            finish();
                        }
                    }
                });
        AlertDialog alertDialog = alertDialogBuilder.create();
        alertDialog.show();
    }




    /**
     * If the import throws, the "choose the right file" toast is shown and the method returns at
     * once. Otherwise the successImportingFromCSV flag chooses between the success toast and the
     * failure toast. Exceptions while building or showing a toast are swallowed on both paths, so
     * the caller's fade and navigation still run.
     */
    public void restoreDBFromCSV () {
        boolean success;
        try {
            ProductProviderPremium.importSomeDBfromCSV();
            // Read only after the import returns, so it reflects the state that call left.
            success = ProductProviderPremium.successImportingFromCSV;
        } catch (Exception e) {
            // failures while showing the toast are ignored
            try {
                ToastMessage = Toast.makeText(getApplicationContext(), R.string.problem_importing_CSV_check_choose_right_file, Toast.LENGTH_LONG);
                // The custom toast background is applied only below Android Q.
                toastView = ToastMessage.getView(); if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) toastView.setBackgroundResource(R.drawable.toast_background_color_settings_act); ToastMessage.show();
                Log.i("FO", "exception="+e);
            } catch (Exception ignored) {
            }
            return;
        }
        try {
            if (success == true){
                ToastMessage = Toast.makeText(getApplicationContext(), R.string.import_success, Toast.LENGTH_LONG);
                toastView = ToastMessage.getView(); if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) toastView.setBackgroundResource(R.drawable.toast_background_color_settings_act); ToastMessage.show(); }
            else {
                ToastMessage = Toast.makeText(getApplicationContext(), R.string.problem_importing_CSV_check_choose_right_file, Toast.LENGTH_LONG);
                toastView = ToastMessage.getView(); if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) toastView.setBackgroundResource(R.drawable.toast_background_color_settings_act); ToastMessage.show(); }
        } catch (Exception ignored) {
        }
    }






    /**
     * Both overloads build a picker for path in the given mode and show it under tag, and tag is
     * the value onResult later receives. This one takes the title as a string resource id.
     */
    @Override
    public void showListItemDialog(@StringRes int title, @NonNull String path, @NonNull SimpleFilePickerDialog.CompositeMode mode, @NonNull String tag) {
        SimpleFilePickerDialog.build(path, mode).title(title).show(this, tag);
    }




    /**
     * Same as the resource-id overload, but for a title that is already a string and may be null.
     */
    @Override
    public void showListItemDialog(@Nullable String title, @NonNull String path, @NonNull SimpleFilePickerDialog.CompositeMode mode, @NonNull String tag) {
        SimpleFilePickerDialog.build(path, mode).title(title).show(this, tag);
    }




    /**
     * Only PICK_DIALOG results are acted on, and false is returned for every tag.
     */
    @Override
    public boolean onResult(@NonNull String dialogTag, int which, @NonNull Bundle extras) {
        switch (dialogTag) {
            case PICK_DIALOG: {

                // A single-choice pick arrives under simpleListDialogselectedSinglePath. The raw
                // value is echoed in a toast before it is checked.
                if (extras.containsKey("simpleListDialogselectedSinglePath")) {
                    String value = extras.getString("simpleListDialogselectedSinglePath");
                    Toast.makeText(this, "Path selected:\n" + value, Toast.LENGTH_LONG).show();


                    try {
                        csv_path = Uri.parse(value ).getPath();
                        // Only a non-null path that FileUtils.isLocal accepts passes. Anything
                        // else, or an exception while parsing, shows the "please choose a CSV"
                        // toast.
                        if (csv_path != null && FileUtils.isLocal(csv_path)) {
                            File file = new File(csv_path);
                        }else {
                            ToastMessage = Toast.makeText(getApplicationContext(), R.string.pls_choose_csv, Toast.LENGTH_LONG); toastView = ToastMessage.getView(); if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) toastView.setBackgroundResource(R.drawable.toast_background_color_settings_act); ToastMessage.show();}
                    } catch (Exception e){
                        ToastMessage = Toast.makeText(getApplicationContext(), R.string.pls_choose_csv, Toast.LENGTH_LONG); toastView = ToastMessage.getView(); if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) toastView.setBackgroundResource(R.drawable.toast_background_color_settings_act); ToastMessage.show();}
                } else if (extras.containsKey("simpleListDialogselectedPaths")) {
                    ArrayList<String> paths = extras.getStringArrayList("simpleListDialogselectedPaths");
                    showSelectedPathsToast(paths);
                }
                break;
            }

        }
        return false;
    }




    /**
     * Lists each path followed by a newline, and shows nothing for a null or empty list. For a.csv
     * and b.csv the text is "Paths selected:", a newline, a.csv, a newline, b.csv, and a newline.
     */
    private void showSelectedPathsToast(@Nullable List<String> paths) {
        if (paths == null || paths.isEmpty()) return;
        String value = "\n";
        for (String path : paths) {
            value += path + "\n";
        }
        Toast.makeText(this, "Paths selected:" + value, Toast.LENGTH_LONG).show();
    }




    /**
     * Returns false when the package manager has no launch intent for packageName, and true
     * otherwise.
     */
    public boolean isPackageInstalled(Context context, String packageName) {

        final PackageManager pm = context.getPackageManager();
        Intent intent = pm.getLaunchIntentForPackage(packageName);
        if (intent == null) {
            return false;
        }
        pm.queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
        return true;
    }




}
