/*
 * Checks that the app's launcher entry is AccountLoginActivity and that, started with the launcher
 * intent, it shows the staff-number and password fields, the register and password-reset links and
 * a label beginning with "UUID: ".
 */
package com.oblemex.taximailinh;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.oblemex.taximailinh.activity.AccountLoginActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.List;

public class LauncherTest extends AppTestBase {

	@Test
	public void launcherShowsTheLoginForm() {
		Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
				.setPackage(app.getPackageName());
		List<ResolveInfo> found = app.getPackageManager().queryIntentActivities(main, 0);
		// setPackage limits the query to this app's own activities, so the first match must be the
		// login screen.
		assertEquals(AccountLoginActivity.class.getName(), found.get(0).activityInfo.name);

		AccountLoginActivity a = track(Robolectric.buildActivity(AccountLoginActivity.class, main)).setup().get();
		assertTrue(a.findViewById(R.id.ett_staff_number) instanceof EditText);
		assertTrue(a.findViewById(R.id.ett_user_password) instanceof EditText);
		assertNotNull(a.findViewById(R.id.tv_register));
		assertNotNull(a.findViewById(R.id.tv_password_reset));
		assertTrue(((TextView) a.findViewById(R.id.tv_uuid)).getText().toString().startsWith("UUID: "));
	}
}
