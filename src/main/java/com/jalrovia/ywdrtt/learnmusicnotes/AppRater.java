/*
 * Counts launches in private preferences and, once both the launch and the day thresholds are met,
 * shows a dialog on every launch until the user picks Rate or No, thanks. Either choice sets the
 * stop flag that app_launched checks first. The Rate button opens the store through
 * directAppRater, the same method other code can call directly.
 */
package com.jalrovia.ywdrtt.learnmusicnotes;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;

/**
 * Asks for a rating on the store page once the app has been launched often enough over enough
 * days. Launches and the first launch's time are kept in SharedPreferences.
 */
public class AppRater {
    static final String PREFS = "apprater";
    static final String LAUNCH_COUNT = "launch_count";
    static final String FIRST_LAUNCH = "date_firstlaunch";
    static final String DONT_ASK = "dontshowagain";
    static final int LAUNCHES_UNTIL_PROMPT = 5;
    static final int DAYS_UNTIL_PROMPT = 3;

    public static void app_launched(Context context) {
        final SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        if (prefs.getBoolean(DONT_ASK, false))
            return;

        long launches = prefs.getLong(LAUNCH_COUNT, 0) + 1;
        // Zero stands for no first launch yet, so the time is taken now and written once; later
        // launches read it back unchanged.
        long firstLaunch = prefs.getLong(FIRST_LAUNCH, 0);
        if (firstLaunch == 0)
            firstLaunch = System.currentTimeMillis();
        prefs.edit().putLong(LAUNCH_COUNT, launches).putLong(FIRST_LAUNCH, firstLaunch).apply();

        // With 5 launches and 3 days, a fifth launch on day zero shows nothing, and a later one
        // after 3 × 86,400,000 = 259,200,000 ms shows the dialog. The count keeps rising past the
        // threshold, so every later launch qualifies; 24L keeps the product in long.
        if (launches >= LAUNCHES_UNTIL_PROMPT
                && System.currentTimeMillis() >= firstLaunch + DAYS_UNTIL_PROMPT * 24L * 60 * 60 * 1000)
            showRateDialog(context, prefs);
    }

    /**
     * Opens the app's page in the store.
     */
    public static void directAppRater(Context context) {
        context.startActivity(new Intent(Intent.ACTION_VIEW,
                Uri.parse("market://details?id=" + context.getPackageName())));
    }

    private static void showRateDialog(final Context context, final SharedPreferences prefs) {
        // Later only closes the dialog, so the next launch asks again.
        new AlertDialog.Builder(context)
                .setTitle("Rate the app")
                .setMessage("If you enjoy learning the notes, please take a moment to rate the app.")
                .setPositiveButton("Rate", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The stop flag is written here as well as under No, thanks, so rating
                        // also ends the prompts.
                        prefs.edit().putBoolean(DONT_ASK, true).apply();
                        directAppRater(context);
                    }
                })
                .setNeutralButton("Later", null)
                .setNegativeButton("No, thanks", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        prefs.edit().putBoolean(DONT_ASK, true).apply();
                    }
                })
                .show();
    }
}
