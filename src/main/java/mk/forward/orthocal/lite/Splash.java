/*
 * A splash screen that reads the device id from TelephonyManager and, if Model reports a network
 * connection, starts a GetExpirationDate task with that id. Without a connection, Model shows its
 * internet-disabled alert instead.
 */
package mk.forward.orthocal.lite;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.telephony.TelephonyManager;

public class Splash extends Activity
{

	SharedPreferences prefs;

	/** Called when the activity is first created. */

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.splash);

		TelephonyManager mngr = (TelephonyManager) this.getSystemService(TELEPHONY_SERVICE);
		// The id is passed on as it is returned, with no check for null.
		String imei = mngr.getDeviceId();

		Model m = new Model(this);

		if (m.HaveNetworkConnection())
		{
			GetExpirationDate exp_date = new GetExpirationDate(this, imei);
			exp_date.execute();
		}
		else
		{
			m.createInternetDisabledAlert();
		}
	}

	protected boolean _active = true;

	protected int _splashTime = 1000;



}
