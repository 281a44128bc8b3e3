/*
 * Starts the app for a look by hand rather than for assertions. It builds one activity, runs the
 * main looper for the full ten seconds of waitFor, then makes the view tree look like a device's.
 * Only after that does it print every visible non-empty text and draw the decor view into a PNG.
 * The TabHost fix-up must run before both printing and drawing, because printTexts skips views
 * that are not VISIBLE and layout leaves no space for GONE ones.
 */
package com.fennolia.fangjia;

import android.app.Activity;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TabHost;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Not a test: the README's start command. Robolectric is the host that runs the app here; this
 * does the host's part only: it starts the replacement server (AppTest), builds the launcher
 * activity (or the one named by -Dactivity=...), lets it load, prints the texts on screen and
 * writes a screenshot to target/screen-<activity>.png.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AppStart extends AppTest {

	@Test
	public void start() throws Exception {
		// Without -Dactivity the login screen is shown; the name is resolved inside the app's
		// package.
		String name = System.getProperty("activity", "LoginActivity");
		Class<? extends Activity> type = Class.forName("com.fennolia.fangjia." + name).asSubclass(Activity.class);
		final Activity activity = Robolectric.buildActivity(type).setup().get();
		try {
			// The condition never holds, so waitFor always throws after 200 rounds. Catching that
			// AssertionError is how this waits out the app's loading.
			waitFor(() -> false);
		} catch (AssertionError loaded) {
			// ten seconds of the app's own loading
		}
		View root = activity.getWindow().getDecorView();
		showCurrentTabOnly(root);
		printTexts(root);
		// The size comes from the layout made under the w360dp-h640dp-xhdpi qualifiers, which at
		// density 2 is 720×1280 px.
		Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		root.draw(new android.graphics.Canvas(bitmap));
		// The target directory must exist, otherwise the stream fails to open.
		File png = new File("target/screen-" + name + ".png");
		try (FileOutputStream out = new FileOutputStream(png)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("screenshot: " + png.getAbsolutePath());
	}

	/** Robolectric's TabHost shows every tab's content at once; a device shows the current one only. */
	private static void showCurrentTabOnly(View view) {
		if (view instanceof TabHost) {
			TabHost host = (TabHost) view;
			for (int i = 0; i < host.getTabContentView().getChildCount(); i++) {
				View content = host.getTabContentView().getChildAt(i);
				// Only the tab the host currently shows stays VISIBLE; its siblings become GONE,
				// not just INVISIBLE, so they take no space.
				content.setVisibility(content == host.getCurrentView() ? View.VISIBLE : View.GONE);
			}
			// Measuring and laying out again at the host's own bounds makes the visible tab fill
			// the space the hidden ones held.
			host.measure(View.MeasureSpec.makeMeasureSpec(host.getWidth(), View.MeasureSpec.EXACTLY),
					View.MeasureSpec.makeMeasureSpec(host.getHeight(), View.MeasureSpec.EXACTLY));
			host.layout(host.getLeft(), host.getTop(), host.getRight(), host.getBottom());
		} else if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				showCurrentTabOnly(((ViewGroup) view).getChildAt(i));
			}
		}
	}

	private static void printTexts(View view) {
		// A hidden view cuts off its whole subtree, which keeps texts of unselected tabs out of
		// the printout.
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			System.out.println(((TextView) view).getText());
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				printTexts(((ViewGroup) view).getChildAt(i));
			}
		}
	}
}
