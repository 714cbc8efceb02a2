/*
 * Runs the app's main dashboard screen: it opens a local reminders database, wires tiles and a
 * popup menu to other screens, and shows a footer with the count of reminders dated today.
 * onCreate opens the database before checkReminders runs, because that method reads reminders
 * through myDb; onResume repeats the count and onDestroy closes the database. The paschalion tile
 * opens a year picker, whose scroll listener writes the chosen year into the shared year field
 * that the OK button then reads. ServerLogout posts the stored email and token to a server off the
 * main thread and records the JSON status. It then clears the token from preferences and closes
 * the activity.
 */
package mk.forward.orthocal.lite;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.SQLException;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Calendar;

import kankan.wheel.widget.OnWheelScrollListener;
import kankan.wheel.widget.WheelView;
import kankan.wheel.widget.adapters.ArrayListWheelAdapter;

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

public class Dashboard extends Activity{

	/**
	 * Set from the JSON "status" field in ServerLogout's background step and read in
	 * onPostExecute; it keeps its previous value when parsing fails.
	 */
	private String status;

	/**
	 * Raw logout response body, reset to empty at the start of each logout request.
	 */
	private String result;
	
	/**
	 * Session token read from the default preferences in onCreate; an empty string means not
	 * logged in, which the account branches check before acting.
	 */
	private String token;
	
	private String email;
	
	SharedPreferences prefs;
	
	private static final int MENU_LOGOUT = Menu.FIRST;

	private LinearLayout reminders;
	
	private Button search_button;
	
	private EditText search_edittext;

	/** QuickAction id constants. */
	private static final int ID_STYLE = 1;
	/**
	 * The popup built in onCreate adds only the about and exit items, and the click listener
	 * matches these ids against actionId.
	 */
	private static final int ID_CHANGE_PASSWORD = 2;
	private static final int ID_DEACTIVATE = 3;
	private static final int ID_TERMS = 4;
	private static final int ID_SHARE = 5;
	private static final int ID_ABOUT = 7;
	private static final int ID_EXIT = 8;
	private static final int ID_LOGOUT = 10;
	
	/**
	 * Year picked in the paschalion dialog, held as text; it is reset to the current year each
	 * time the dialog opens.
	 */
	String year = "";
	
    /**
     * True while the year wheel is moving; only the scroll listener sets it.
     */
    boolean scrolling = false;

	/**
	 * Replaced in onCreate with a helper bound to this activity, and all reminder reads go through
	 * that helper.
	 */
	private DataBaseHelper myDb = new DataBaseHelper(null);
	
	private Model model = new Model(this); 

    @Override
    protected void onCreate(Bundle savedInstanceState) {
          super.onCreate(savedInstanceState);
          setContentView(R.layout.dashboard_new);

          myDb = new DataBaseHelper(this);
		
		try {
		        // An IOException here is turned into an Error, so the dashboard never runs without
		        // its database.
		        myDb.createDataBase();
		} catch (IOException e) {
		        throw new Error("Unable to create database");
		}
		
		try {
		        // An SQLException from opening is rethrown unchanged and ends onCreate.
		        myDb.openDataBase();
		}catch(SQLException sqle){
		        throw sqle;
		}
		
		myDb.getReadableDatabase();    

		// Token and email are read only here, so a login or logout elsewhere is not seen until the
		// activity is created again.
		prefs = PreferenceManager.getDefaultSharedPreferences(getApplication());
		
        token = prefs.getString("token", "");
        
        email = prefs.getString("email", "");
          
          
          
          ActionItem aboutapp = new ActionItem(ID_ABOUT, "ЗА АПЛИКАЦИЈАТА");
          

          ActionItem exit = new ActionItem(ID_EXIT, "ИЗЛЕЗ");  
          
          final QuickAction quickAction = new QuickAction(this, 1);
      
          //add action items into QuickAction
          quickAction.addActionItem(aboutapp);
          // The popup holds two items, in this order: about, then exit.
          quickAction.addActionItem(exit);
         
          
          
          //Set listener for dismiss
          quickAction.setOnDismissListener(new QuickAction.OnDismissListener() {			
                  @Override
                  public void onDismiss() {
                        
                  }
          });
          
          ImageView btn3 = (ImageView) findViewById(R.id.dashboard_menu);
          btn3.setOnClickListener(new View.OnClickListener() {			
                  @Override
                  public void onClick(View v) {
                        // The popup is anchored to the tapped menu icon.
                        quickAction.show(v);
                        quickAction.setAnimStyle(QuickAction.ANIM_REFLECT);
                  }
          });
          
          final LinearLayout search_box = (LinearLayout) findViewById(R.id.search_box);
          final ImageView search_toggle = (ImageView) findViewById(R.id.dashboard_search);
          search_toggle.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				// Each tap on the search icon toggles the search box between visible and gone.
				if(search_box.getVisibility() == View.VISIBLE){
					search_box.setVisibility(View.GONE);
				} else {
					search_box.setVisibility(View.VISIBLE);					
				}

			}
          });
          
          search_edittext = (EditText) findViewById(R.id.search_edittext);
          search_button = (Button) findViewById(R.id.search_button);
          search_button.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {

				// Blank or whitespace-only input shows a toast; any other input shows the lite
				// alert and runs no search.
				if(search_edittext.getText().toString().trim().length()==0){
					Toast.makeText(Dashboard.this.getApplicationContext(), "Мора да внесете поим за пребарување.", Toast.LENGTH_SHORT).show();
				} else {
					Model.showLiteAlert(Dashboard.this);

				}
			}
		});
          
          
          //Set listener for action item clicked
          quickAction.setOnActionItemClickListener(new QuickAction.OnActionItemClickListener() {			
                  @Override
                  public void onItemClick(QuickAction source, int pos, int actionId) {	
                  			if (actionId == ID_LOGOUT) {
                  				// Logout first needs a network connection and then a non-empty
                  				// token; only when both hold does ServerLogout start.
                  				if(!model.HaveNetworkConnection()){
            						model.createInternetDisabledAlert();
            					} else {
            						if(token.length()==0){
            							Toast.makeText(getApplicationContext(),"Не сте најавени на апликацијата.", Toast.LENGTH_SHORT).show();
            						} else {
            							new ServerLogout().execute();
            						}
            					}
                  	        }  else if (actionId == ID_STYLE) {
                                
                            } else if (actionId == ID_SHARE) {
                                
                            } else if (actionId == ID_EXIT) {
                               // Exit closes only this activity, through finish.
                               finish();
                            } else if (actionId == ID_CHANGE_PASSWORD) {


                                	if(token.length()==0){
                    					Toast.makeText(getApplicationContext(),"Не сте најавени на апликацијата.", Toast.LENGTH_SHORT).show();
                    				} else {
                                    	model.changePassword(email);
                    				}

                            } else if (actionId == ID_ABOUT) {
                                  Intent about = new Intent(getApplicationContext(), About.class);
                                  startActivity(about);
                            } else if (actionId == ID_TERMS) {

                          
                            } else if (actionId == ID_DEACTIVATE) {
                   			 if(token.length()==0){
                 					Toast.makeText(getApplicationContext(),"Не сте најавени на апликацијата.", Toast.LENGTH_SHORT).show();
                 				} else { 
                                 	model.deactivateAccount(email);

                               }


                            }
                  }
          });
          
          
          // The five tiles open, in order, the calendar, the prayer book, the paschalion dialog
          // and catechesis, and the fifth shows the lite alert.
          LinearLayout dash1 = (LinearLayout) findViewById(R.id.dash1);
          LinearLayout dash2 = (LinearLayout) findViewById(R.id.dash2);
          LinearLayout dash3 = (LinearLayout) findViewById(R.id.dash3);
          LinearLayout dash4 = (LinearLayout) findViewById(R.id.dash4);
          LinearLayout dash5 = (LinearLayout) findViewById(R.id.dash5);
          
          dash1.setOnClickListener(new View.OnClickListener() {
              public void onClick(View v) {
              	Intent i = new Intent();
              	i.setClass(getApplicationContext(), ShowCalendar.class);
              	// The calendar screen receives the text "true" under "show_header".
              	i.putExtra("show_header", "true");
              	startActivity(i);
              }
          });
          
          dash2.setOnClickListener(new View.OnClickListener() {
              public void onClick(View v) {
              	Intent i = new Intent();
              	i.setClass(getApplicationContext(), Prayerbook.class);
              	startActivity(i);
              }
          });
          
          dash3.setOnClickListener(new View.OnClickListener() {
              public void onClick(View v) {
            	  showPaschalionDialog();
              }
          });
          
          dash4.setOnClickListener(new View.OnClickListener() {
              public void onClick(View v) {
              	Intent i = new Intent();
              	i.setClass(getApplicationContext(), Catechesis.class);
              	startActivity(i);
              }
          });
          
          dash5.setOnClickListener(new View.OnClickListener() {
              public void onClick(View v) {
            	  Model.showLiteAlert(Dashboard.this);
              }
          });
          
          reminders = (LinearLayout) findViewById(R.id.footer_reminders);
          reminders.setOnClickListener(new View.OnClickListener() {
              public void onClick(View v) {
            	  Intent i = new Intent();
            	  i.setClass(getApplicationContext(), Agenda.class);
            	  i.putExtra("agenda", "agenda");
            	  startActivity(i);
              }
          });
          
          // This runs after reminders is assigned, because checkReminders changes that view's
          // visibility.
          checkReminders();
          
    }
    
    /**
     * Counts reminders whose stored date equals today's date and shows the footer with that count
     * only when it is above zero.
     */
    public void checkReminders(){
    	  Calendar cal = Calendar.getInstance();
    	  int day = cal.get(Calendar.DAY_OF_MONTH);
    	  // Calendar.MONTH is zero-based, so 1 is added to get the calendar month.
    	  int month = cal.get(Calendar.MONTH)+1;
    	  int year = cal.get(Calendar.YEAR);
    	  
    	  TextView count = (TextView) findViewById(R.id.reminder_count);
    	  
    	  int b = 0;
    	  
    	  // Builds year-month-day with zero padding: day 7 of month 3 in year Y gives "Y-03-07".
    	  String today = year + (month < 10 ? "-0" : "-") + month + (day < 10 ? "-0" : "-") + day;
    	  
			Cursor c = myDb.getAllReminders();

			if (c.moveToFirst()) {
				do {
					// Column 5 of each row is compared with today's string, ignoring case, so a
					// stored date is counted only if it uses the same zero-padded format.
					String date = c.getString(5);
					if(date.equalsIgnoreCase(today)){
						b = b+1;
					}
				} while (c.moveToNext());
			}
			// The cursor is closed after the scan, so repeated calls from onResume do not keep
			// cursors open.
			c.close();
			
			if(b>0){
				reminders.setVisibility(View.VISIBLE);
				count.setText(""+b);
			} else {
				reminders.setVisibility(View.GONE);
			}
    }
    
    /**
     * Shows a wheel of years with the current year preselected; OK opens the Paschalion screen
     * only for the current year.
     */
    private void showPaschalionDialog(){
    	  final Dialog dialog = new Dialog(this);

    	  dialog.setContentView(R.layout.paschalion_dialog);
    	  dialog.setTitle("ПАСХАЛИОН");
    	  
    	  Calendar calendar = Calendar.getInstance();
    	  final int currentYear = calendar.get(Calendar.YEAR);
    	  
    	  year = ""+currentYear;
    	  
    	  // The list runs from 2999 down to 1900, so position n holds year 2999 minus n.
    	  ArrayList<String> years = new ArrayList<String>();
    	  
    	  // years listed from 2999 down to 1900
    	  for(int i = 2999; i >= 1900; i--){
    		  years.add(""+i);
    	  }
    	  
							final WheelView y = (WheelView) dialog.findViewById(R.id.year_wheel);
							final ArrayListWheelAdapter<String> adapter = new ArrayListWheelAdapter<String>(Dashboard.this, years);
							adapter.setTextSize(18);
							y.setViewAdapter(adapter);
							// Index of the current year in the descending list: for year 2000 it
							// is 2999 - 2000 = 999.
							y.setCurrentItem(2999-currentYear);

							y.addScrollingListener(new OnWheelScrollListener() {

								@Override
								public void onScrollingStarted(WheelView wheel) {
									scrolling = true;
								}

								@Override
								public void onScrollingFinished(WheelView wheel) {
									scrolling = false;
									// The year is taken only when scrolling stops, from the label
									// at the wheel's current position.
									String selected = adapter.getItemText(y.getCurrentItem()).toString();
									year = selected;
								}
								
							});

							Button ok = (Button) dialog.findViewById(R.id.button_ok);
							ok.setOnClickListener(new View.OnClickListener() {
								  public void onClick(View v) {
									  // If the wheel was never scrolled, year still holds the
									  // current year set when the dialog opened; any other choice
									  // shows the lite alert instead of opening the screen.
									  if(year.equals(""+currentYear)){
										  Intent i = new Intent();
										  i.setClass(getApplicationContext(), Paschalion.class);
										  i.putExtra("year", year);
										  startActivity(i);
										  dialog.dismiss();
									  } else {
										  Model.showLiteAlert(Dashboard.this);
										  dialog.dismiss();
									  }
								  }
							});
							
							Button cancel = (Button) dialog.findViewById(R.id.button_cancel);
							cancel.setOnClickListener(new View.OnClickListener() {
								  public void onClick(View v) {
									  dialog.dismiss();
								  }
							});

    	  dialog.show();

    }
    @Override
    public boolean onCreateOptionsMenu(Menu pMenu) {
         // Returns true without adding any items to the menu.
         return true;
    }
    
    @Override
    public boolean onMenuItemSelected(int featureId, MenuItem item) {
          // MENU_LOGOUT equals Menu.FIRST; unlike the popup path, this starts logout without
          // checking the network or the token.
          switch(item.getItemId()) 
          {
                  case (MENU_LOGOUT): 
                  {
                    new ServerLogout().execute();
                	  return true;
                  }

          }
         return false;
    }
	
	/**
	 * Opens the search results screen with the term passed as the "search_term" extra.
	 */
	public void searchHolidays(String term){
		  Intent i = new Intent(this, SearchResults.class);
		  i.putExtra("search_term", term);
		  startActivity(i);
	}
    
    
    @Override
    protected void onDestroy() {
    	if (myDb != null) {
			myDb.close();
		}
    	super.onDestroy();
    }

    @Override
    protected void onResume() {
    	// Recounts on every return to this screen, so reminders added or removed in other screens
    	// show in the footer.
    	checkReminders();

          super.onResume();
    }
    
 /**
  * Logs out in three stages. A progress dialog is shown on the UI thread, the HTTP request and
  * parsing run in the background, and the token is then cleared and the dashboard closed back on
  * the UI thread.
  */
 public class ServerLogout extends AsyncTask<String, Void, String> {
      ProgressDialog dialog;
      
      @Override
      protected void onPreExecute() {
            dialog = new ProgressDialog(Dashboard.this);
            dialog.setTitle("Се одјавуваме");
            dialog.setMessage("Ве молиме почекајте...");
            dialog.setIndeterminate(true);
            // Errors from showing the dialog are ignored, so logout goes on even when no dialog
            // appears.
            try {
                  dialog.show();
            } catch (Exception e) {
            }
      }

      @Override
      protected String doInBackground(String... vlezni) {
            // Stays null if the request throws; the read step below then fails and logs, leaving
            // result empty.
            InputStream is = null;

            // the result
            result = "";

            // send data
            try {

                  // set the post data
                  ArrayList<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
                  // The session is identified by the stored email and token, which are sent as
                  // URL-encoded form fields.
                  nameValuePairs.add(new BasicNameValuePair("user", email));
                  nameValuePairs.add(new BasicNameValuePair("token", token));


                  // http post
                  HttpClient httpclient = new DefaultHttpClient();
                  HttpPost httppost = new HttpPost("https://api.example:8888/orthocal_services/index.php/rest/logout/format/json");
                                    
                  // Asks the server for a JSON reply, which the parsing step below expects.
                  httppost.setHeader("Accept","application/json");
                  
                  httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs));
                  HttpResponse response = httpclient.execute(httppost);
                  HttpEntity entity = response.getEntity();

                  // read the result
                  is = entity.getContent();

            } catch (Exception e) {
                 Log.e("xxx", "Error in http connection "+ e.toString());

            }

            // read the response into a string
            try {

                  // set encoding for result
                  BufferedReader reader = new BufferedReader(new InputStreamReader(is, "iso-8859-1"), 8);

                  // read result to string builder
                  StringBuilder sb = new StringBuilder();
                  // The body is decoded as ISO-8859-1 through a reader with an 8-character buffer.
                  // Each line gets a trailing newline, so a non-empty result ends with "\n".
                  String line = null;
                  while ((line = reader.readLine()) != null) {
                        sb.append(line + "\n");
                  }

                  // set result
                  result = sb.toString();

            } catch (Exception e) {
                  Log.d("xxx", "Error converting result "+ e.toString());
            } finally {
                  // close stream
                  try {
                        // Any error from closing, including a null stream, is swallowed.
                        is.close();
                  } catch (Exception e) {
                  }
            }

            // try parse the string to a JSON object
            try {
                  // Only the top-level "status" value is kept, converted with toString; an empty
                  // or non-JSON body throws JSONException and leaves status unchanged.
                  JSONObject jArray = new JSONObject(result);
                  status = jArray.get("status").toString();
                  
                  Log.d("xxx", "json="+status);
                  
            } catch (JSONException e) {
                 Log.d("xxx", "Error parsing data "+ e.toString());

            }

          

            return result;
      }

      @Override
      public void onPostExecute(String result) {
            try {
                  // Errors from dismissing are ignored, and the dialog reference is cleared
                  // afterwards.
                  dialog.dismiss();
                  dialog = null;
            } catch (Exception e) {
            }

            Log.d("xxx", result+" :rezultat!");


            
            // Both outcomes remove the token and finish the activity, so the user is logged out
            // locally whether or not the server answered "logout successfully".
            if("logout successfully".equalsIgnoreCase(status)){
                
                
                SharedPreferences.Editor e = prefs.edit();
                e.remove("token");
                // commit writes synchronously, so the token is gone before finish closes the
                // dashboard.
                e.commit();
                
                finish();

            } else {
                
                
                SharedPreferences.Editor e = prefs.edit();
                e.remove("token");
                e.commit();
                
                finish();
               
                }
      }

}


 
}
