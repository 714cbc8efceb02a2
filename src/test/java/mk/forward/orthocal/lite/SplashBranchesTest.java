/*
 * Covers two failure branches of the launcher through StartApp.launch(). With no active network it
 * shows an alert mentioning the internet, and its OK button finishes the activity. With no trial
 * server listening, the connection error shows as a toast and the activity finishes.
 */
package mk.forward.orthocal.lite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.net.ConnectivityManager;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class SplashBranchesTest {

	@Test
	public void noNetworkShowsTheInternetAlertThatCloses() throws Exception {
		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
		// A null active network makes the launcher see no connection.
		shadowOf(cm).setActiveNetworkInfo(null);

		StartApp.Launched launched = StartApp.launch();
		// The shown text doubles as the failure message, so a mismatch prints what actually
		// appeared.
		assertTrue(launched.shown, launched.shown.contains("интернет"));

		AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
		alert.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(launched.activity.isFinishing());
	}

	@Test
	public void unreachableServerShowsAToastAndCloses() throws Exception {
		// No trial server listens: the connection is refused.
		StartApp.Launched launched = StartApp.launch();
		// launch() records toasts with the prefix "toast: ".
		assertEquals("toast: Error in connection, please try again.", launched.shown);
		assertTrue(launched.activity.isFinishing());
	}
}
