/*
 * Starts a TrialServer on StartApp's port and launches the app, checking that the server's answer
 * becomes the expired-trial alert and that its OK button finishes the launcher activity.
 */
package mk.forward.orthocal.lite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import mk.forward.orthocal.lite.stubs.TrialServer;

@RunWith(RobolectricTestRunner.class)
public class SplashTest {

	@Test
	public void startAgainstTheTrialServerShowsTheExpiredAlert() throws Exception {
		TrialServer server = new TrialServer(StartApp.TRIAL_PORT);
		server.start();
		StartApp.Launched launched;
		try {
			launched = StartApp.launch();
		} finally {
			// The server stops even if launch throws; the alert has already been captured by then.
			server.stop();
		}
		AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
		// launch() must have recorded this same alert message.
		assertEquals("alert: " + shadowOf(alert).getMessage(), launched.shown);
		assertTrue(launched.shown.contains("пробниот период"));

		alert.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(launched.activity.isFinishing());
	}
}
