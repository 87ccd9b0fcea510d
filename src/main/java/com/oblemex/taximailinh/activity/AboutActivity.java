/*
 * Builds the about screen in code, with no layout file: a vertically centred column holding the
 * app name in large text and, below it, the version line. The version is read from the package
 * manager each time the screen is created.
 */
package com.oblemex.taximailinh.activity;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.oblemex.taximailinh.R;
import com.oblemex.taximailinh.utils.CommonUtils;

/**
 * Shows the app's name and version.
 */
public class AboutActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		LinearLayout layout = new LinearLayout(this);
		layout.setOrientation(LinearLayout.VERTICAL);
		layout.setGravity(Gravity.CENTER);

		TextView tvName = new TextView(this);
		tvName.setText(R.string.app_name);
		tvName.setTextSize(24);
		layout.addView(tvName);

		// Stays empty if the package lookup fails, so the version line still shows, just without a
		// number.
		String version = "";
		try {
			version = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
		}
		TextView tvVersion = new TextView(this);
		tvVersion.setText(getString(R.string.about_version, version));
		tvVersion.setPadding(0, CommonUtils.dpToPx(8, getResources()), 0, 0);
		layout.addView(tvVersion);

		setContentView(layout);
	}
}
