/*
 * Shared helpers for the fragment-screen tests. They set or clear the App user, fetch the page a
 * WebView was told to load, and read which drawable resource an ImageView shows or a TextView's
 * text. They also click views and a dialog's positive button, and read the latest toast, all
 * through Robolectric shadows.
 */
package com.fennolia.fangjia;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.fennolia.fangjia.entity.User;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/** Helpers of the tests of the fragment version's lists, detail pages and settings. */
abstract class FragListsTest extends AppTest {

	/** Logs the user with that id in, or logs out with null. */
	static void logIn(String id) {
		// A null id leaves user null, so setUser stores no user.
		User user = null;
		if (id != null) {
			user = new User();
			user.setId(id);
		}
		((App) RuntimeEnvironment.getApplication()).setUser(user);
	}

	/** The page the WebView was told to load, fetched from the server. */
	static String page(Activity activity, int webView) throws Exception {
		// Robolectric renders no pages, so the URL the WebView's shadow recorded is opened again;
		// the body is read as UTF-8 and the stream closes even when reading fails.
		try (InputStream in = new URL(shadowOf((WebView) activity.findViewById(webView)).getLastLoadedUrl()).openStream()) {
			return new String(in.readAllBytes(), StandardCharsets.UTF_8);
		}
	}

	static int shown(Activity activity, int imageView) {
		ImageView image = (ImageView) activity.findViewById(imageView);
		// An empty ImageView yields 0, so comparing with a resource id inside a wait is false
		// rather than throwing.
		return image.getDrawable() == null ? 0 : shadowOf(image.getDrawable()).getCreatedFromResId();
	}

	static String text(Activity activity, int textView) {
		return ((TextView) activity.findViewById(textView)).getText().toString();
	}

	static void click(Activity activity, int id) {
		activity.findViewById(id).performClick();
	}

	static String toast() {
		return ShadowToast.getTextOfLatestToast();
	}

	/** Presses the positive button of the dialog shown last. */
	static void confirm() {
		// button1 is the platform id of a dialog's positive button.
		ShadowDialog.getLatestDialog().findViewById(android.R.id.button1).performClick();
	}
}
