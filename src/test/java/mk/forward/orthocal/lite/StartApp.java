package mk.forward.orthocal.lite;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.telephony.TelephonyManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import mk.forward.orthocal.lite.stubs.TrialServer;

/**
 * Starts the app the way the launcher does and prints what the screen then shows:
 * mvn -q test -Dtest=StartApp
 * The trial server's stand-in listens on this machine; the build's hosts file points
 * trial.example here.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

	static final int TRIAL_PORT = 8888;

	@Test
	public void start() throws Exception {
		TrialServer server = new TrialServer(TRIAL_PORT);
		server.start();
		try {
			System.out.println("Screen: " + launch().shown);
		} finally {
			server.stop();
		}
	}

	/** The launcher activity and what it shows. */
	static class Launched {
		Activity activity;
		String shown = "nothing";
	}

	/** Starts the launcher activity of the manifest on a phone with a device id, waits for what it shows. */
	static Launched launch() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		shadowOf(app).grantPermissions(android.Manifest.permission.READ_PHONE_STATE);
		shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setDeviceId("356938035643809");
		Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		Class<? extends Activity> launcher = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
		Launched launched = new Launched();
		launched.activity = Robolectric.buildActivity(launcher, intent).setup().get();
		for (int i = 0; i < 200; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
			Intent next = shadowOf(launched.activity).peekNextStartedActivity();
			if (alert != null && alert.isShowing() && !(alert instanceof ProgressDialog)) {
				launched.shown = "alert: " + shadowOf(alert).getMessage();
			} else if (ShadowToast.getLatestToast() != null) {
				launched.shown = "toast: " + ShadowToast.getTextOfLatestToast();
			} else if (next != null) {
				launched.shown = "started: " + next.getComponent().getShortClassName();
			} else {
				Thread.sleep(50);
				continue;
			}
			return launched;
		}
		return launched;
	}
}
