/*
 * Counts launches in a private "apprater" SharedPreferences file and shows a rating dialog once
 * there have been at least seven launches and three days have passed since the first recorded one.
 * "Rate now" and "No thanks" set dontshowagain. After that, app_launched returns at once, so
 * nothing more is counted or shown. "Later" resets only the launch count, so the prompt needs
 * seven more launches before it comes back.
 */
package com.selravik.scooltr.inventoryAppBasic.smart_utils;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;

import androidx.appcompat.app.AlertDialog;

import com.selravik.scooltr.inventoryAppBasic.BuildConfig;
import com.selravik.scooltr.inventoryAppBasic.R;

/**
 * Asks the user to rate the app once it has been launched often enough over enough days.
 */
public class AppRaterPrem {

    private static final String PREFS_NAME = "apprater";
    private static final int LAUNCHES_UNTIL_PROMPT = 7;
    private static final long DAYS_UNTIL_PROMPT = 3;
    /**
     * Milliseconds in a day, typed long through 24L, so the day arithmetic in app_launched is done
     * in long.
     */
    private static final long DAY_MILLIS = 24L * 60 * 60 * 1000;

    /**
     * Counts this launch and shows the rating dialog when it is due.
     */
    public static void app_launched(final Context context) {
        final SharedPreferences prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        if (prefs.getBoolean("dontshowagain", false)) {
            return;
        }
        // The count includes this launch, so the seventh call stores 7 and is the first that can
        // prompt.
        long launchCount = prefs.getLong("launch_count", 0) + 1;
        long firstLaunch = prefs.getLong("date_firstlaunch", 0);
        // A stored 0 means no first launch has been recorded. The first call records the current
        // time, and the three days run from then.
        if (firstLaunch == 0) {
            firstLaunch = System.currentTimeMillis();
        }
        prefs.edit().putLong("launch_count", launchCount).putLong("date_firstlaunch", firstLaunch).apply();

        // Example: seven launches on the first day give no prompt. The first launch three days
        // after the first one does prompt, because the count only grows. Every later launch
        // prompts again until an answer is given.
        if (launchCount >= LAUNCHES_UNTIL_PROMPT
                && System.currentTimeMillis() >= firstLaunch + DAYS_UNTIL_PROMPT * DAY_MILLIS) {
            showRateDialog(context, prefs);
        }
    }

    private static void showRateDialog(final Context context, final SharedPreferences prefs) {
        new AlertDialog.Builder(context)
                .setTitle(R.string.rate_title)
                .setMessage(R.string.rate_message)
                .setPositiveButton(R.string.rate_now, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        // The flag is stored before the store page opens, so the dialog does not
                        // come back even if the user never rates.
                        prefs.edit().putBoolean("dontshowagain", true).apply();
                        context.startActivity(new Intent(Intent.ACTION_VIEW,
                                Uri.parse("https://play.google.com/store/apps/details?id=" + BuildConfig.APPLICATION_ID)));
                    }
                })
                // Later starts the count again, so the dialog comes back after more launches.
                .setNeutralButton(R.string.rate_later, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        // date_firstlaunch is left as it is, so the day check already passes when
                        // the count reaches 7 again.
                        prefs.edit().putLong("launch_count", 0).apply();
                    }
                })
                .setNegativeButton(R.string.rate_no_thanks, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        // Unlike "Later", this stops the prompt for good.
                        prefs.edit().putBoolean("dontshowagain", true).apply();
                    }
                })
                .show();
    }
}
