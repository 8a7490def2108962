/*
 * Robolectric run that starts the app's launcher activity, waits until its first screen has
 * content, prints every visible text and saves a rendering as PNG. The activity is found by
 * resolving a MAIN/LAUNCHER intent within the app's own package, so it follows the manifest.
 */
package com.evrelin.client;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start command (README): runs the launcher activity against the backend stand-in, prints the
 * texts its first screen shows and writes target/start-screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart extends TestSupport {

	@Test
	public void start() throws Exception {
		Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
				.setPackage(RuntimeEnvironment.getApplication().getPackageName());
		ResolveInfo launcher = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(main, 0);
		Class<? extends Activity> cls = Class.forName(launcher.activityInfo.name).asSubclass(Activity.class);
		// setup drives the activity through create, start, postCreate, resume and visible, so its
		// views are attached and laid out.
		Activity activity = Robolectric.buildActivity(cls, main).setup().get();
		View root = activity.getWindow().getDecorView();
		// waitFor comes from TestSupport. The screen counts as ready once acNode exists and
		// tv_title shows non-empty text.
		waitFor(() -> root.findViewById(com.example.kumi.R.id.acNode) != null
				&& ((TextView) root.findViewById(com.example.kumi.R.id.tv_title)).getText().length() > 0);
		System.out.println("== " + launcher.activityInfo.name + " shows:");
		printTexts(root);
		// The root must be laid out, because createBitmap rejects a width or height of 0. NATIVE
		// graphics mode makes the draw produce real pixels.
		Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		// The target folder must already exist; FileOutputStream does not create it.
		try (FileOutputStream out = new FileOutputStream("target/start-screen.png")) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("== screen written to target/start-screen.png");
	}

	private static void printTexts(View view) {
		// A view that is not VISIBLE skips its whole subtree, so texts inside GONE or INVISIBLE
		// containers are not printed.
		if (view.getVisibility() != View.VISIBLE) return;
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			System.out.println("  " + ((TextView) view).getText());
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				printTexts(((ViewGroup) view).getChildAt(i));
			}
		}
	}
}
