/*
 * Starts whatever activity the manifest names as the package's launcher, as a tap on its icon
 * would. It then prints every TextView's text and saves a PNG of the drawn window to
 * target/launch.png. Native graphics mode is set so that drawing onto the Canvas yields real
 * pixels.
 */
package com.dalmevio.slideunlock;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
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

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Launch {

	@Test
	public void launch() throws Exception {
		Device.give(73, 0);
		Intent intent = RuntimeEnvironment.getApplication().getPackageManager().getLaunchIntentForPackage("com.dalmevio.slideunlock");
		Class<? extends Activity> launcher = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
		View root = Robolectric.buildActivity(launcher, intent).setup().get().getWindow().getDecorView();
		// Idling the main looper runs work posted during setup before the tree is printed and
		// drawn.
		shadowOf(Looper.getMainLooper()).idle();
		print(root);
		Bitmap screenshot = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(screenshot));
		try (FileOutputStream out = new FileOutputStream("target/launch.png")) {
			// PNG is lossless, so the quality argument of 100 has no effect.
			screenshot.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
	}

	/**
	 * Depth-first walk: buttons and switches count as TextViews, and other leaf views print
	 * nothing.
	 */
	private static void print(View view) {
		if (view instanceof TextView)
			System.out.println(((TextView) view).getText());
		else if (view instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
				print(((ViewGroup) view).getChildAt(i));
	}
}
