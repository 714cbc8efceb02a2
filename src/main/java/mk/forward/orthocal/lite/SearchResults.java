/*
 * Lists holidays whose names contain a search term, starting from an optional "search_term" extra
 * and then from the search box. searchHolidays rebuilds the shared data list behind the
 * SimpleAdapter. Rows with a stored date get a numeric date from parseDate, and rows without one
 * get their date computed by Model for the current year. Tapping a row opens CalendarEntry for
 * that date. A dashboard menu offers the about screen and exit, and a logout task posts the stored
 * email and token to a server, then clears the token and closes the screen.
 */
package mk.forward.orthocal.lite;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.SQLException;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class SearchResults extends Activity
{
	private String email;
	private SimpleAdapter adapter;
	private String token;
	private String status;
	SharedPreferences prefs;
	/**
	 * Written by ServerLogout on its background thread and logged in onPostExecute.
	 */
	private String result;
	String year = "";
	boolean scrolling = false;
	/**
	 * Placeholder without a context, replaced by a working helper in onCreate.
	 */
	private DataBaseHelper myDb = new DataBaseHelper(null);
	private EditText search_edittext;
	private Model model = new Model(this);
	/**
	 * Scratch reference only. Each matching holiday gets a fresh map, so the list entries never
	 * share one map.
	 */
	HashMap<String, String> row = new HashMap<String, String>();
	/**
	 * The adapter holds this same list, so it is cleared and refilled in place, never reassigned,
	 * and then the adapter is notified.
	 */
	private ArrayList<HashMap<String, String>> data = new ArrayList<HashMap<String, String>>();
	private String search_term = "";
	private Button search_button;
	ListView lv;
	/**
	 * The current year, used both by parseDate and for computing movable holiday dates.
	 */
	private int mYear;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.search_results);
		Calendar c = Calendar.getInstance();
		mYear = c.get(Calendar.YEAR);

		myDb = new DataBaseHelper(this);

		try
		{
			myDb.createDataBase();
		}
		catch (IOException ioe)
		{

			throw new Error("Unable to create database");

		}

		try
		{
			myDb.openDataBase();
		}
		catch (SQLException sqle)
		{

			throw sqle;

		}

		myDb.getReadableDatabase();

		lv = (ListView) findViewById(R.id.lv);
		lv.setTextFilterEnabled(true);
		// The keys "Name", "Date" and "Feast_Date" are bound to the three text views of each list
		// item.
		adapter = new SimpleAdapter(this, data, R.layout.search_list_item, new String[] { "Name", "Date", "Feast_Date" }, new int[] {
				R.id.holiday_name, R.id.holiday_db_date, R.id.holiday_feast_date })
		{
			@Override
			public View getView(final int position, View convertView, ViewGroup parent)
			{

				if (convertView == null)
				{
					LayoutInflater li = (LayoutInflater) getApplicationContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
					convertView = li.inflate(R.layout.search_list_item, null);
				}

				// Listeners are attached again on every getView call with the current position, so
				// a recycled view opens its new row. The layout, the name and the date each open
				// CalendarEntry with the same three extras.
				LinearLayout ll = (LinearLayout) convertView.findViewById(R.id.search_item);

				ll.setOnClickListener(new View.OnClickListener()
				{
					@Override
					public void onClick(View arg0)
					{
						String db_date = data.get(position).get("Date").toString();
						String feast_date = data.get(position).get("Feast_Date").toString();

						Intent myIntent = new Intent(getApplicationContext(), CalendarEntry.class);
						myIntent.putExtra("db_date", db_date);
						myIntent.putExtra("show_header", "true");
						myIntent.putExtra("feast_date", feast_date);
						startActivity(myIntent);
					}
				});

				TextView name = (TextView) convertView.findViewById(R.id.holiday_name);
				name.setOnClickListener(new View.OnClickListener()
				{
					@Override
					public void onClick(View v)
					{
						String db_date = data.get(position).get("Date").toString();
						String feast_date = data.get(position).get("Feast_Date").toString();

						Intent myIntent = new Intent(getApplicationContext(), CalendarEntry.class);
						myIntent.putExtra("db_date", db_date);
						myIntent.putExtra("show_header", "true");
						myIntent.putExtra("feast_date", feast_date);
						startActivity(myIntent);
					}
				});

				TextView datetv = (TextView) convertView.findViewById(R.id.holiday_feast_date);
				datetv.setOnClickListener(new View.OnClickListener()
				{
					@Override
					public void onClick(View v)
					{
						String db_date = data.get(position).get("Date").toString();
						String feast_date = data.get(position).get("Feast_Date").toString();

						Intent myIntent = new Intent(getApplicationContext(), CalendarEntry.class);
						myIntent.putExtra("db_date", db_date);
						myIntent.putExtra("show_header", "true");
						myIntent.putExtra("feast_date", feast_date);
						startActivity(myIntent);
					}
				});

				// The parent adapter fills the texts into the view prepared here.
				return super.getView(position, convertView, parent);
			}
		};

		lv.setAdapter(adapter);
		adapter.notifyDataSetChanged();

		// Without the extra the term stays "", and contains("") is true for every name, so all
		// holidays are listed.
		if (getIntent().hasExtra("search_term"))
		{
			search_term = getIntent().getStringExtra("search_term");
		}
		searchHolidays();

		// The token and email are read once. The menu checks and the logout request use these
		// copies.
		prefs = PreferenceManager.getDefaultSharedPreferences(getApplication());
		token = prefs.getString("token", "");
		email = prefs.getString("email", "");

		// ActionItems used in QuickAction
		final ActionItem style = new ActionItem(ID_STYLE, "CALENDAR STYLE");
		final ActionItem change_password_item = new ActionItem(ID_CHANGE_PASSWORD, "ПРОМЕНИ ЛОЗИНКА");
		final ActionItem deactivate_item = new ActionItem(ID_DEACTIVATE, "ДЕАКТИВИРАЈ СМЕТКА");
		final ActionItem terms_item = new ActionItem(ID_TERMS, "ПРАВИЛА ЗА КОРИСТЕЊЕ");
		final ActionItem share_item = new ActionItem(ID_SHARE, "СПОДЕЛИ НА FACEBOOK");
		final ActionItem aboutapp = new ActionItem(ID_ABOUT, "ЗА АПЛИКАЦИЈАТА");
		final ActionItem logout = new ActionItem(ID_LOGOUT, "ОДЈАВИ СЕ");
		final ActionItem exit = new ActionItem(ID_EXIT, "ИЗЛЕЗ");

		// vertical layout
		final QuickAction quickAction = new QuickAction(this, 1);
		// Only the about and exit items are added to the menu.
		quickAction.addActionItem(aboutapp);
		quickAction.addActionItem(exit);

		quickAction.setOnDismissListener(new QuickAction.OnDismissListener()
		{
			@Override
			public void onDismiss()
			{
			}
		});

		ImageView btn3 = (ImageView) findViewById(R.id.dashboard_menu);
		btn3.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				quickAction.show(v);
				quickAction.setAnimStyle(QuickAction.ANIM_REFLECT);
			}

		});

		quickAction.setOnActionItemClickListener(new QuickAction.OnActionItemClickListener()
		{
			@Override
			public void onItemClick(QuickAction source, int pos, int actionId)
			{
				if (actionId == ID_STYLE)
				{

				}
				else if (actionId == ID_CHANGE_PASSWORD)
				{
					// An empty token is treated as not logged in, and a short message is shown
					// instead.
					if (token.length() == 0)
					{
						Toast toast = Toast.makeText(getApplicationContext(), "Не сте најавени на апликацијата.", Toast.LENGTH_SHORT);
						toast.show();
					}
					else
					{
						model.changePassword(email);
					}
				}
				else if (actionId == ID_DEACTIVATE)
				{
					// deactivate account
					if (token.length() == 0)
					{
						Toast.makeText(getApplicationContext(), "Не сте најавени на апликацијата.", Toast.LENGTH_SHORT).show();
					}
					else
					{
						model.deactivateAccount(email);
					}
				}
				else if (actionId == ID_TERMS)
				{

				}
				else if (actionId == ID_SHARE)
				{

				}
				else if (actionId == ID_ABOUT)
				{
					Intent about = new Intent(getApplicationContext(), About.class);
					startActivity(about);
				}
				else if (actionId == ID_LOGOUT)
				{
					// The network is checked first. Without a connection the alert appears even
					// when no one is logged in.
					if (model.HaveNetworkConnection())
					{
						// logout
						if (token.length() == 0)
						{
							Toast.makeText(getApplicationContext(), "Не сте најавени на апликацијата.", Toast.LENGTH_SHORT).show();
						}
						else
						{
							new ServerLogout().execute();
						}
					}
					else
					{
						model.createInternetDisabledAlert();
					}
				}
				else if (actionId == ID_EXIT)
				{
					finish();
				}
			}
		});

		search_edittext = (EditText) findViewById(R.id.search_edittext);
		search_button = (Button) findViewById(R.id.search_button);
		search_button.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// Input that is blank after trimming is rejected. Otherwise the trimmed text
				// becomes the new term.
				if (search_edittext.getText().toString().trim().length() == 0)
				{
					Toast toast = Toast.makeText(getApplicationContext(), "Мора да внесете поим за пребарување.", Toast.LENGTH_SHORT);
					toast.show();
				}
				else
				{
					// parse entered name-search
					search_term = search_edittext.getText().toString().trim();
					searchHolidays();
				}
			}
		});
	}

	/**
	 * Menu action ids. The listener tells actions apart only by these values, so each one must
	 * stay distinct.
	 */
	private static final int ID_STYLE = 1;
	private static final int ID_CHANGE_PASSWORD = 2;
	private static final int ID_DEACTIVATE = 3;
	private static final int ID_TERMS = 4;
	private static final int ID_SHARE = 5;
	private static final int ID_ABOUT = 7;
	private static final int ID_LOGOUT = 10;
	private static final int ID_EXIT = 8;

	public void searchHolidays()
	{
		data.clear();
		// The term and name column 1 are both lowercased, so the match is a case-insensitive
		// substring test.
		search_term = search_term.toLowerCase();
		Cursor c = myDb.getAllStaticHolidays();
		if (c.moveToFirst())
		{
			do
			{
				if (c.getString(1).toLowerCase().contains(search_term))
				{
					// A non-blank column 2 holds a fixed date as month name, a space and the day.
					// The row keeps that text as "Date" and its numeric form as "Feast_Date".
					if (c.getString(2).trim().length() > 0)
					{
						row = new HashMap<String, String>();
						row.put("Name", c.getString(1));
						row.put("Date", c.getString(2));
						row.put("Feast_Date", parseDate(c.getString(2)));
						data.add(row);
					}
					else
					{
						// For rows without a fixed date, the type in column 4 is passed to the
						// model with the current year, which returns a "yyyy-MM-dd" date.
						Calendar ccc = Calendar.getInstance();
						mYear = ccc.get(Calendar.YEAR);
						String type = c.getString(4);
						String feast_date = model.dynamicHolidayDate(type, mYear);
						SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
						Date fst_date = null;
						try
						{
							fst_date = formatter.parse(feast_date);
						}
						catch (ParseException e)
						{
							e.printStackTrace();
						}
						ccc.setTime(fst_date);
						// Calendar months start at zero, so April reads as 3 and becomes 4 before
						// parseMonth turns it into the displayed month text.
						int m = ccc.get(Calendar.MONTH) + 1;
						int mDay = ccc.get(Calendar.DAY_OF_MONTH);
						String fst_dat = model.parseMonth(m) + " " + mDay;
						row = new HashMap<String, String>();
						row.put("Name", c.getString(1));
						// Here the displayed text is derived from the computed date, the reverse
						// of the fixed-date branch. Both row shapes end up with the same keys.
						row.put("Date", fst_dat);
						row.put("Feast_Date", feast_date);
						data.add(row);
					}
				}
			} while (c.moveToNext());
		}
		c.close();
		// The adapter is notified only after the whole list has been rebuilt.
		adapter.notifyDataSetChanged();
	}

	/**
	 * Splits at the last space and maps an English month name to its number. For example, "March
	 * 25" becomes month "3" and day "25", giving mYear-3-25 with no zero padding. A name that
	 * matches no month is kept as it is.
	 */
	public String parseDate(String date)
	{
		String month = date.substring(0, date.lastIndexOf(" "));
		String day = date.substring(date.lastIndexOf(" ") + 1, date.length());

		if (month.equalsIgnoreCase("January"))
			month = "1";
		else if (month.equalsIgnoreCase("February"))
			month = "2";
		else if (month.equalsIgnoreCase("March"))
			month = "3";
		else if (month.equalsIgnoreCase("April"))
			month = "4";
		else if (month.equalsIgnoreCase("May"))
			month = "5";
		else if (month.equalsIgnoreCase("June"))
			month = "6";
		else if (month.equalsIgnoreCase("July"))
			month = "7";
		else if (month.equalsIgnoreCase("August"))
			month = "8";
		else if (month.equalsIgnoreCase("September"))
			month = "9";
		else if (month.equalsIgnoreCase("October"))
			month = "10";
		else if (month.equalsIgnoreCase("November"))
			month = "11";
		else if (month.equalsIgnoreCase("December"))
			month = "12";

		return mYear + "-" + month + "-" + day;
	}

	/**
	 * Posts a logout request off the UI thread with a progress dialog shown while it runs. The
	 * outcome is passed back through the outer result and status fields.
	 */
	public class ServerLogout extends AsyncTask<String, Void, String>
	{

		ProgressDialog dialog;

		@Override
		protected void onPreExecute()
		{
			dialog = new ProgressDialog(SearchResults.this);
			dialog.setTitle("Се одјавуваме");
			dialog.setMessage("Ве молиме почекајте...");
			dialog.setIndeterminate(true);
			try
			{
				// Showing the dialog is wrapped in a try because the window may already be gone,
				// and a failure there is ignored.
				dialog.show();
			}
			catch (Exception e)
			{
			} // catch exception
		}

		@Override
		protected String doInBackground(String... vlezni)
		{
			// the following lines do the http post to server

			result = "";
			InputStream is = null;
			try
			{
				// add some params to the http post
				ArrayList<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
				// The form body carries the stored email as "user" along with the token, and the
				// Accept header asks for JSON.
				nameValuePairs.add(new BasicNameValuePair("user", email));
				nameValuePairs.add(new BasicNameValuePair("token", token));

				HttpClient httpclient = new DefaultHttpClient();
				HttpPost httppost = new HttpPost("https://service.example:8888/orthocal_services/index.php/rest/logout/format/json");
				httppost.setHeader("Accept", "application/json");
				httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs));

				HttpResponse response = httpclient.execute(httppost);

				HttpEntity entity = response.getEntity();
				is = entity.getContent();
			}
			catch (Exception e)
			{
				Log.e("xxx", "Error in http connection " + e.toString());
			}
			// convert response to string
			try
			{

				// The reply is read line by line as ISO-8859-1, with "\n" added after each line.
				BufferedReader reader = new BufferedReader(new InputStreamReader(is, "iso-8859-1"), 8);
				StringBuilder sb = new StringBuilder();
				String line = null;
				while ((line = reader.readLine()) != null)
				{
					sb.append(line + "\n");
				}

				result = sb.toString();
			}
			catch (Exception e)
			{
				Log.d("xxx", "Error converting result " + e.toString());
			}
			finally
			{
				// If the request failed, the stream stays null, so reading and closing both fail
				// inside their catch blocks and result stays "".
				try
				{
					is.close();
				}
				catch (Exception e)
				{
				}
			}
			// parse json data
			try
			{
				JSONObject jArray = new JSONObject(result);
				// status is taken from the reply's "status" key. An empty or non-JSON reply throws
				// JSONException, which is logged, and status keeps its previous value.
				status = jArray.get("status").toString();
				Log.d("xxx", "json=" + status);
			}
			catch (JSONException e)
			{
				Log.d("xxx", "Error parsing data " + e.toString());
			}
			return result;
		}

		@Override
		public void onPostExecute(String result)
		{

			try
			{
				dialog.dismiss();
				dialog = null;
			}
			catch (Exception e)
			{
			} // catch exception if any
			Log.d("xxx", result + " :rezultat!");

			// Both branches remove the token and finish, so the local logout happens whatever the
			// server answers.
			if ("logout successfully".equalsIgnoreCase(status))
			{
				SharedPreferences.Editor e = prefs.edit();
				e.remove("token");
				e.commit();
				finish();
			}
			else
			{
				SharedPreferences.Editor e = prefs.edit();
				e.remove("token");
				e.commit();
				finish();
			}

		}

	}

	@Override
	protected void onDestroy()
	{
		if (myDb != null)
		{
			myDb.close();
		}
		super.onDestroy();
	}

}
