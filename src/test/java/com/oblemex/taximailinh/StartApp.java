/*
 * Starts the local servers, launches the login activity under Robolectric with a launcher intent,
 * draws its whole window into a Bitmap and writes that out as a PNG. NATIVE graphics mode is what
 * makes drawing into the Bitmap give real pixels. The image size printed at the end comes from the
 * laid-out window.
 */
package com.oblemex.taximailinh;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.oblemex.stubs.Servers;
import com.oblemex.taximailinh.activity.AccountLoginActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

/**
 * The start example (README): starts the loopback replacements, launches the manifest's launcher
 * activity under Robolectric and saves the screen to target/start-screen.png.
 * Run it alone: mvn -B test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {
	@Test
	public void start() throws Exception {
		Servers.start();
		Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
		AccountLoginActivity a = Robolectric.buildActivity(AccountLoginActivity.class, main).setup().get();
		View root = a.getWindow().getDecorView().getRootView();
		// The bitmap takes the root view's size after setup has laid it out; a width or height of
		// zero would make createBitmap throw.
		Bitmap b = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(b));
		// try-with-resources closes the file even if compress fails. The target directory must
		// already exist, or opening the stream throws.
		try (FileOutputStream o = new FileOutputStream("target/start-screen.png")) {
			// PNG is lossless, so the quality value of 100 has no effect.
			b.compress(Bitmap.CompressFormat.PNG, 100, o);
		}
		System.out.println("Saved target/start-screen.png (" + b.getWidth() + "x" + b.getHeight() + ")");
	}
}
