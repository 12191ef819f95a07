/*
 * Moves data from the SimpleInventoryManagement backup folder into this app's database. After the
 * storage-permission gate, a yes/no dialog asks the user to proceed. Yes runs restoreDBFromSDCard
 * on the UI thread and returns to SettingsActivity after a 1400 ms fade. The restore has three
 * steps: copySimpDBFiletoPremiumDir stages SimpleInventoryManagement/Backup/inventory.db as
 * main_folder/SimpleInvDB/inventory_premium.db, ProductProviderPremium.renameSimpleTBtoPremiumTB
 * is called, and the staged file is copied over the local inventory_premium.db. An exception in
 * any step stops the chain and shows this screen's own failure toast.
 */
package com.selravik.scooltr.inventoryAppBasic.data;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.core.app.ActivityCompat;
import androidx.core.content.PermissionChecker;

import com.selravik.scooltr.inventoryAppBasic.R;
import com.selravik.scooltr.inventoryAppBasic.SettingsActivity;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class RestoreDataBaseFromInvSimple extends SettingsActivity {
    /**
     * The toast and its view are replaced on each message. The overlay view is set in the Yes
     * handler and hidden by the delayed runnable.
     */
    View toastView; Toast ToastMessage; View alphaImageforOutView;


    @Override public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.settings_activity);

        // Runtime permission checks apply only from Android 6.0 (M). Older releases go straight to
        // the dialog.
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
     * Requests read and write storage access with request code 1, then finishes without waiting
     * for the answer, so the dialog appears only on a later launch.
     */
    private void showPermissionNeededDialog() {
        ActivityCompat.requestPermissions(this,
                new String[]{Manifest.permission.READ_EXTERNAL_STORAGE,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE},1);
        finish();
    }



    private void showConfirmationNeededDialog() {
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this, R.style.YourAlertDialogTheme);
        alertDialogBuilder.setMessage(R.string.please_save_data_in_simple_inventory);
        alertDialogBuilder.setCancelable(true);
        alertDialogBuilder.setPositiveButton(R.string.yes,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog,int id) {

                        // The whole three-step restore finishes before the fade begins, because it
                        // runs inside the click handler.
                        restoreDBFromSDCard();

                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                            alphaImageforOutView = findViewById(R.id.alpha_image_for_out);
                            Animation animationsmall = AnimationUtils.loadAnimation(RestoreDataBaseFromInvSimple.this, R.anim.alpha);
                            alphaImageforOutView.setVisibility(View.VISIBLE);
                            alphaImageforOutView.startAnimation(animationsmall);
                            // The same 1400 ms wait is used in both branches before
                            // SettingsActivity opens.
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
                        // Finishing along with the dismiss closes this activity when the user
                        // declines.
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
     * Stages the backup, calls the rename step, and then copies the staged file in 1024-byte
     * chunks over the file from getDatabasePath. FileOutputStream truncates that file, so its old
     * contents are replaced.
     */
    public void  restoreDBFromSDCard() {

        try {
            // Creates the SimpleInvDB staging folder when absent. copySimpDBFiletoPremiumDir
            // repeats the same check.
            File dir = new File(Environment.getExternalStorageDirectory().getPath(), "/"+ProductProviderPremium.main_folder+"/SimpleInvDB");
            if (!dir.exists()) {
                dir.mkdirs();
            }
            // The staged copy is written before renameSimpleTBtoPremiumTB is called and before it
            // is read below. A missing source backup throws here, which skips both later steps and
            // leaves the local database untouched.
            copySimpDBFiletoPremiumDir();
            ProductProviderPremium.renameSimpleTBtoPremiumTB();

            InputStream in = new FileInputStream(Environment.getExternalStorageDirectory().getPath()+"/"+ ProductProviderPremium.main_folder+"/SimpleInvDB/inventory_premium.db");
            File fl = getDatabasePath("inventory_premium.db");
            // If creating the file fails, a toast is shown but execution continues, and the
            // FileOutputStream below either opens the file or throws into the outer catch.
            if(!fl.exists()) {
                try{
                    fl.createNewFile();
                }
                catch (IOException ex){
                    Log.i("FO", "File creation failed for " + fl);
                    ToastMessage = Toast.makeText(getApplicationContext(), R.string.problem_with_restoring_db_from_sd, Toast.LENGTH_LONG);
                    toastView = ToastMessage.getView(); if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) toastView.setBackgroundResource(R.drawable.toast_background_color_settings_act); ToastMessage.show();
                }
            }
            OutputStream out = new FileOutputStream(fl);
            // Transfer bytes from in to out
            byte[] buf = new byte[1024];
            int len;
            // read returns -1 at end of file, which ends the loop. A 3000-byte file copies as
            // 1024, 1024 and 952 bytes.
            while ((len = in.read(buf)) > 0) {
                out.write(buf, 0, len);
            }
            out.flush();
            out.close();
            in.close();
            Log.i("FO", "copied");
            ToastMessage = Toast.makeText(getApplicationContext(), R.string.db_succesfully_restored, Toast.LENGTH_LONG); toastView = ToastMessage.getView(); if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) toastView.setBackgroundResource(R.drawable.toast_background_color_settings_act); ToastMessage.show();
            return;
        } catch (Exception e) {
            // This failure message differs from the one used when file creation fails above.
            ToastMessage = Toast.makeText(getApplicationContext(),R.string.problem_with_restoring_from_simple_inventory_backup, Toast.LENGTH_LONG); toastView = ToastMessage.getView(); if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) toastView.setBackgroundResource(R.drawable.toast_background_color_settings_act); ToastMessage.show();
            Log.i("FO", "exception="+e);
        }
    }




    /**
     * Copies the backup into the staging folder in 1024-byte chunks, creating the folder first. An
     * error is logged with its message and rethrown, so the catch in restoreDBFromSDCard shows the
     * failure toast.
     */
    private void copySimpDBFiletoPremiumDir() throws IOException {
        try{
            File backupDB = new File(Environment.getExternalStorageDirectory(), "/"+ ProductProviderPremium.main_folder+"/SimpleInvDB/");
            if (!backupDB.exists()) {
                backupDB.mkdirs();
            }
            InputStream myInput = new FileInputStream(Environment.getExternalStorageDirectory().getPath()+"/SimpleInventoryManagement/Backup/inventory.db");
            OutputStream myOutput = new FileOutputStream(Environment.getExternalStorageDirectory().getPath()+"/"+ ProductProviderPremium.main_folder+"/SimpleInvDB/"+"inventory_premium.db");
            byte[] buffer = new byte[1024]; int length;
            // Stops on -1, the end-of-stream value. Each write uses only the bytes actually read.
            while ((length = myInput.read(buffer))!= -1){
                myOutput.write(buffer, 0, length);
            }
            myInput.close(); myOutput.flush(); myOutput.close();
        }catch (Exception e){ Log.e( "tag" , e.getMessage()); throw e;}
    }




}
