/*
 * Drives the login, register, verify, password reset and account screens under Robolectric against
 * the stub servers, typing into fields and pressing buttons by their label. Each test checks what
 * the user sees (warnings, toasts, started screens) and the state left behind: the user stored
 * through Env and the calls and records on the stub servers. Activities are started through track
 * so that the base class destroys them after each test, and waitFor runs the main looper until
 * background results arrive.
 */
package com.oblemex.taximailinh;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.oblemex.stubs.Servers;
import com.oblemex.taximailinh.activity.AccountInfoActivity;
import com.oblemex.taximailinh.activity.AccountLoginActivity;
import com.oblemex.taximailinh.activity.AccountRegisterActivity;
import com.oblemex.taximailinh.activity.MainActivity;
import com.oblemex.taximailinh.extend.RippleBackground;
import com.oblemex.taximailinh.model.User;
import com.oblemex.taximailinh.utils.Env;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.net.ServerSocket;
import java.util.ArrayList;

import javax.imageio.ImageIO;

public class AccountJobsTest extends AppTestBase {

	/**
	 * Builds the activity with the given intent and takes it through create, start and resume,
	 * registering its controller for teardown.
	 */
	private <T extends Activity> T start(Class<T> c, Intent i) {
		return track(Robolectric.buildActivity(c, i)).setup().get();
	}

	private AccountLoginActivity loginScreen() {
		return start(AccountLoginActivity.class, new Intent(Intent.ACTION_MAIN));
	}

	private static void type(Activity a, int id, String text) {
		((TextView) a.findViewById(id)).setText(text);
	}

	/**
	 * Clicks the first Button among the views showing this text and skips other matching views
	 * such as labels; if none is found, the test fails.
	 */
	private static void click(Activity a, String label) {
		ArrayList<View> found = new ArrayList<View>();
		a.getWindow().getDecorView().findViewsWithText(found, label, View.FIND_VIEWS_WITH_TEXT);
		for (View v : found) {
			if (v instanceof Button) {
				v.performClick();
				return;
			}
		}
		throw new AssertionError("no button " + label);
	}

	/** Waits for a warning dialog showing this message, then closes it. */
	/** Waits for the warning (CommonAlertDialog: title and message) with that message, then closes it. */
	private void expectWarning(String message) {
		waitFor("warning " + message, () -> {
			AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
			return d != null && d.isShowing() && message.equals(String.valueOf(shadowOf(d).getMessage()));
		});
		AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
		// The title check tells the warning apart from other alert dialogs that show the same
		// message.
		assertEquals(s(R.string.warning), String.valueOf(shadowOf(d).getTitle()));
		d.dismiss();
	}

	/**
	 * Idles the main looper first so that a toast posted by a delivered result is shown, then
	 * reads the text of the app's toast layout.
	 */
	private static String toast() {
		shadowOf(Looper.getMainLooper()).idle();
		return ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.tv_toast)).getText().toString();
	}

	/**
	 * Waits until the activity asks to start another one, then takes that intent off the queue and
	 * checks its target class; because getNext removes it, a later check sees the next start.
	 */
	private static void expectStarted(Activity a, Class<?> c) {
		waitFor(c.getSimpleName(), () -> shadowOf(a).peekNextStartedActivity() != null);
		assertEquals(c.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
	}

	private String s(int id) {
		return app.getString(id);
	}

	@Test
	public void loginStoresTheUserAndOpensMain() {
		Servers.Driver d = servers.addDriver("1001", "pw");
		d.name = "Nguyen Van A";
		AccountLoginActivity a = loginScreen();
		type(a, R.id.ett_staff_number, "1001");
		type(a, R.id.ett_user_password, "pw");
		click(a, "Log in");
		expectStarted(a, MainActivity.class);
		User u = Env.readUser(app);
		assertEquals(d.id, u.getDriverId());
		assertEquals("Nguyen Van A", u.getName());
	}

	@Test
	public void loginWarnsOfAWrongPasswordAndOfNoNetworkAnswer() throws Exception {
		servers.addDriver("1001", "pw");
		AccountLoginActivity a = loginScreen();
		type(a, R.id.ett_staff_number, "1001");
		type(a, R.id.ett_user_password, "wrong");
		click(a, "Log in");
		// Read right after the click, the latest dialog is the progress dialog, and it must be
		// gone once the warning appears.
		Dialog progress = ShadowDialog.getLatestDialog();
		assertEquals(s(R.string.loading_user_login),
				((TextView) progress.findViewById(R.id.progressBarMsg)).getText().toString());
		expectWarning("Wrong staff number or password");
		assertFalse(progress.isShowing());

		// The HTTP proxy port is pointed at a port that was bound and closed at once, so the
		// request fails to connect and the screen reports no network; finally restores the old
		// value for the following tests.
		String port = System.getProperty("http.proxyPort");
		try (ServerSocket closed = new ServerSocket(0)) {
			System.setProperty("http.proxyPort", String.valueOf(closed.getLocalPort()));
		}
		try {
			click(a, "Log in");
			expectWarning(s(R.string.network_not_enabled));
		} finally {
			System.setProperty("http.proxyPort", port);
		}
		// Neither failed attempt leaves a stored user.
		assertNull(Env.readUser(app));
	}

	@Test
	public void aStoredUserIsLoggedInBehindTheRippleScreen() {
		// With a user already stored, the login screen shows the ripple layout and goes on to
		// MainActivity without any typing.
		storedDriver("1002");
		AccountLoginActivity a = loginScreen();
		assertTrue(a.findViewById(R.id.content) instanceof RippleBackground);
		expectStarted(a, MainActivity.class);
	}

	/** The login screen's register link, the register screen it starts, its result back on the login screen. */
	private AccountRegisterActivity registerScreen(AccountLoginActivity login, int link) {
		login.findViewById(link).performClick();
		return start(AccountRegisterActivity.class, shadowOf(login).peekNextStartedActivityForResult().intent);
	}

	/**
	 * Waits until the opened screen finishes, then passes its result code and data back to the
	 * login screen, taking the pending request off the queue.
	 */
	private static void returnResult(AccountLoginActivity login, Activity from) {
		waitFor("result", from::isFinishing);
		shadowOf(login).receiveResult(shadowOf(login).getNextStartedActivityForResult().intent,
				shadowOf(from).getResultCode(), shadowOf(from).getResultIntent());
	}

	@Test
	public void registerWarnsOfMissingFieldsDifferentPasswordsAndATakenStaffNumber() {
		// The warnings come in order: missing staff number, then passwords that differ, then the
		// server refusing a staff number that is already taken.
		servers.addDriver("2001", "old");
		AccountRegisterActivity r = registerScreen(loginScreen(), R.id.tv_register);
		type(r, R.id.ett_user_password, "pw");
		click(r, "Register");
		expectWarning(s(R.string.invalid_user_info));
		type(r, R.id.ett_staff_number, "2001");
		type(r, R.id.ett_user_password_confirm, "other");
		click(r, "Register");
		expectWarning(s(R.string.invalid_password_not_match));
		type(r, R.id.ett_user_password_confirm, "pw");
		click(r, "Register");
		expectWarning("Staff number 2001 is already registered");
	}

	@Test
	public void registerCreatesTheDriverTheServersCodeVerifiesThePhoneAndMainGoesOnline() {
		AccountLoginActivity login = loginScreen();
		AccountRegisterActivity r = registerScreen(login, R.id.tv_register);
		type(r, R.id.ett_staff_number, "2001");
		type(r, R.id.ett_user_phone, "0912345678");
		type(r, R.id.ett_user_password, "pw");
		type(r, R.id.ett_user_password_confirm, "pw");
		click(r, "Register");
		returnResult(login, r);
		assertEquals(s(R.string.inform_register_success), toast());
		assertEquals("pw", servers.calls("driver_register").get(0).get("pass").getAsString());

		// After registering, the login screen itself opens the verify screen, with request code 4
		// and the same activity class.
		waitFor("verify screen", () -> shadowOf(login).peekNextStartedActivityForResult() != null);
		IntentForResult verify = shadowOf(login).peekNextStartedActivityForResult();
		assertEquals(4, verify.requestCode);
		AccountRegisterActivity v = start(AccountRegisterActivity.class, verify.intent);
		String code = servers.verifyCode("0912345678");
		// A code with an extra digit must be refused before the right code is accepted.
		type(v, R.id.ett_verify_code, code + "9");
		click(v, "Verify");
		expectWarning(s(R.string.invalid_verify_code));
		type(v, R.id.ett_verify_code, code);
		click(v, "Verify");
		returnResult(login, v);

		expectStarted(login, MainActivity.class);
		User u = Env.readUser(app);
		assertEquals("2001", u.getStaffNumber());
		assertEquals("0912345678", u.getPhoneNo());
		Servers.Driver d = servers.driver(u.getDriverId());
		assertEquals("2001", d.staffNumber);
		// Assigning a vehicle lets startMain bring the new driver online on the dispatch stub.
		servers.assignVehicle(d.id, 7, 70, 4, "29A-123.45", "TX07");
		startMain(d);
	}

	@Test
	public void passwordResetSendsThePhoneAndTheLoginScreenTellsOfIt() {
		AccountLoginActivity login = loginScreen();
		AccountRegisterActivity r = registerScreen(login, R.id.tv_password_reset);
		// An empty phone is refused by the screen; an unknown phone is refused by the server and
		// leaves the screen open.
		click(r, "Reset password");
		expectWarning(s(R.string.invalid_phoneno));
		servers.addDriver("2001", "pw").phone = "0912345678";
		type(r, R.id.ett_user_phone, "0900000000");
		click(r, "Reset password");
		expectWarning("No driver has this phone number");
		assertFalse(r.isFinishing());
		type(r, R.id.ett_user_phone, "0912345678");
		click(r, "Reset password");
		returnResult(login, r);
		assertEquals(s(R.string.inform_password_reset), toast());
		// Index 1 shows that an earlier reset call, the one with the unknown phone, reached the
		// server first.
		assertEquals("0912345678", servers.calls("resetPasswordDriver").get(1).get("phonenumber").getAsString());
	}

	@Test
	public void accountInfoShowsTheUserTakesAPickedPhotoAndSavesToTheServer() throws Exception {
		Servers.Driver d = storedDriver("3001");
		User u = Env.getUser();
		// Phone and email are written through Env so that the info screen shows them, because
		// storedDriver leaves them unset.
		u.setPhoneNo("0912345678");
		u.setEmail("a@example.com");
		Env.writeUser(app, u);
		AccountInfoActivity a = start(AccountInfoActivity.class, new Intent());
		assertEquals("Driver 3001", ((TextView) a.findViewById(R.id.tv_user_name)).getText().toString());
		assertEquals("0912345678", ((TextView) a.findViewById(R.id.tv_user_phone)).getText().toString());
		assertEquals("a@example.com", ((TextView) a.findViewById(R.id.tv_user_email)).getText().toString());
		ImageView photo = a.findViewById(R.id.imv_user);
		// With no avatar, the photo shows the no_image_256 drawable.
		assertEquals(R.drawable.no_image_256, shadowOf(photo.getDrawable()).getCreatedFromResId());

		photo.performClick();
		IntentForResult picker = shadowOf(a).getNextStartedActivityForResult();
		assertEquals(10, picker.requestCode);
		assertEquals(Intent.ACTION_GET_CONTENT,
				((Intent) picker.intent.getParcelableExtra(Intent.EXTRA_INTENT)).getAction());
		Uri picked = Uri.parse("content://media/external/images/media/1");
		// Registers an 8x8 PNG under the picked URI so the screen can decode it through the
		// content resolver; a different Bitmap object after the result shows that the photo was
		// replaced.
		ByteArrayOutputStream png = new ByteArrayOutputStream();
		ImageIO.write(new BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB), "png", png);
		shadowOf(a.getContentResolver()).registerInputStream(picked, new ByteArrayInputStream(png.toByteArray()));
		Bitmap before = ((BitmapDrawable) photo.getDrawable()).getBitmap();
		shadowOf(a).receiveResult(picker.intent, Activity.RESULT_OK, new Intent().setData(picked));
		assertNotSame(before, ((BitmapDrawable) photo.getDrawable()).getBitmap());

		type(a, R.id.tv_user_name, "Tran Van B");
		click(a, "Save");
		// Saving reaches the server in the background, so the test polls the stub's record until
		// the new name arrives, then checks that the phone and a non-empty avatar arrived too.
		waitFor("saved on the server", () -> "Tran Van B".equals(d.name));
		assertEquals("0912345678", d.phone);
		assertTrue(d.avatar.length() > 0);
	}

	@Test
	public void logoutForgetsTheUserAndOpensLogin() {
		storedDriver("3002");
		AccountInfoActivity a = start(AccountInfoActivity.class, new Intent());
		click(a, "Log out");
		// Logout clears the stored user and starts the login screen as a new task that clears the
		// back stack.
		assertNull(Env.readUser(app));
		Intent next = shadowOf(a).getNextStartedActivity();
		assertEquals(AccountLoginActivity.class.getName(), next.getComponent().getClassName());
		assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK, next.getFlags());
	}
}
