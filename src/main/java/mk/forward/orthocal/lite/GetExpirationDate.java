/*
 * Checks on a background thread whether a trial has expired for a device identifier, then routes
 * the user accordingly. onPreExecute shows a progress dialog. doInBackground fetches the server's
 * answer into result and clears success on any exception. onPostExecute dismisses the dialog and
 * acts on the answer. The context must be an Activity, since it is cast to one in order to finish
 * it.
 */
package mk.forward.orthocal.lite;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Handler;
import android.util.Log;
import android.widget.Toast;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

public class GetExpirationDate extends AsyncTask<Void, Void, String>{
	ProgressDialog dialog;
	Context context;
	boolean success = true;
	String result = "";
	String status = "";
	String lastCheck = "";
	String imei = "";

	public GetExpirationDate(Context ctx, String imei) {
		context 	= ctx;
		this.imei 	= imei;
	}

	protected void onPreExecute() {
		dialog = new ProgressDialog(context);
		dialog.setMessage("Loading...");
		dialog.setIndeterminate(true);
		try {
			// show can throw when the context's window is gone; the check still proceeds without a
			// dialog.
			dialog.show();
		} catch (Exception e) {
			//fail - context closed
		}

	}

	@Override
	protected String doInBackground(Void... params) {
		try {
		    // The identifier is appended as the last path segment.
		    String url = "http://trial.example:8888/orthocal_services/index.php/users/check_trial_expiration/"+ imei;
		    HttpClient httpclient = new DefaultHttpClient();
	    	HttpGet httpget = new HttpGet(url);
	    	HttpResponse response = httpclient.execute(httpget);
	        if(response != null){
	        	// A null response leaves result empty, which onPostExecute treats as expired.
	        	result = Model.convertStreamToString(response.getEntity().getContent());
	        }
		} catch (Exception e) {
			success = false;
			Log.e("Orthodox", "Error in http connection "+ e.toString());
		}
		return result;


	}
	@Override
	public void onPostExecute(String result){
		try {
			dialog.dismiss();
			dialog = null;
		} catch(Exception e){
			Log.e("Orthodox", "Error dismissing dialog: "+ e.toString());
		}
		Log.d("Orthodox", "RESULT: "+ result);
		if (success) {
			// Only a body of exactly "1" after trimming counts as not expired; anything else,
			// including an empty body, shows the expiry alert.
			if (result.trim().equals("1")) { //not expired
				Handler handler = new Handler();
				// Dashboard starts after a 500 ms delay, and the calling activity is then
				// finished.
				handler.postDelayed(new Runnable() {
					public void run() {
						context.startActivity(new Intent(context, Dashboard.class));
						((Activity) context).finish();
					}
				}, 500);
			} else { //expired
				Model.showTrialExpiredAlert(context);
			}
		} else {
			// On a connection failure, the calling activity is closed after the toast.
			Toast.makeText(context, "Error in connection, please try again.", Toast.LENGTH_SHORT).show();
			((Activity) context).finish();
		}
	}
}
