/*
 * Counts launches in a private preference file and, once both the launch count and the days since
 * the first recorded launch reach their thresholds, shows a three-button rate dialog. Rate opens
 * the store page. Rate and No thanks both set a flag that ends every later call early. Remind me
 * later leaves the counters running.
 */
package com.galvofen.socialsentiment;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;

/**
 * Asks the user to rate the app once it has been launched often enough and long enough.
 */
public class AppRater implements DialogInterface.OnClickListener {

	private final Context context;
	private final SharedPreferences prefs;
	private int daysBeforePrompt = 3;
	private int launchesBeforePrompt = 7;

	public AppRater(Context context) {
		this.context = context;
		prefs = context.getSharedPreferences("apprater", Context.MODE_PRIVATE);
	}

	public void setDaysBeforePrompt(int days) {
		daysBeforePrompt = days;
	}

	public void setLaunchesBeforePrompt(int launches) {
		launchesBeforePrompt = launches;
	}

	/** Counts this launch, keeps the first launch's time, and prompts once both thresholds are met. */
	public void show() {
		if (prefs.getBoolean("dontshowagain", false)) {
			return;
		}
		long launches = prefs.getLong("launch_count", 0) + 1;
		// The default applies only while nothing is saved, so the first call stores the current
		// time and later calls keep it.
		long firstLaunch = prefs.getLong("date_firstlaunch", System.currentTimeMillis());
		prefs.edit().putLong("launch_count", launches).putLong("date_firstlaunch", firstLaunch).apply();
		// The count is raised before this check, so with 7 launches the seventh call can prompt;
		// the default 3 days is 259,200,000 ms, kept in long arithmetic by 24L.
		if (launches >= launchesBeforePrompt
				&& System.currentTimeMillis() >= firstLaunch + daysBeforePrompt * 24L * 60 * 60 * 1000) {
			String appName = context.getString(R.string.app_name);
			new AlertDialog.Builder(context).setTitle("Rate " + appName)
					.setMessage("If you enjoy using " + appName + ", please rate it.")
					.setPositiveButton("Rate " + appName, this)
					.setNeutralButton("Remind me later", null)
					.setNegativeButton("No, thanks", this).show();
		}
	}

	public void onClick(DialogInterface dialog, int which) {
		if (which == DialogInterface.BUTTON_POSITIVE) {
			context.startActivity(new Intent(Intent.ACTION_VIEW,
					Uri.parse("market://details?id=" + context.getPackageName())));
		}
		// Reached only from the two buttons given this listener; the neutral button passes null.
		prefs.edit().putBoolean("dontshowagain", true).apply();
	}
}
