package mk.forward.orthocal.lite;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.SQLException;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;

@SuppressLint("SimpleDateFormat")
public class Agenda extends Activity {
	
	ListView lv; // list containing items
	Model model = new Model(this);
	HashMap<String, String> row = new HashMap<String, String>(); // row object to insert in to the data array
	private ArrayList<HashMap<String, String>> data = new ArrayList<HashMap<String, String>>(); // holds rows of entries
	/**
	 * Placeholder only; onCreate replaces it with a helper bound to this activity before any
	 * query.
	 */
	private DataBaseHelper myDb = new DataBaseHelper(null); // Database helper object
	private SimpleAdapter adapter; // for populating the list from the data array
	
	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
                
        setContentView(R.layout.agenda);
        
        // Database stuff
        myDb = new DataBaseHelper(this); 
        try {
			myDb.createDataBase();
		} catch (IOException e) {
			// Failing to create the database ends the activity, because every view here reads from
			// it.
			throw new Error("Unable to create database");
		}
        try {
			myDb.openDataBase();
		}
		catch(SQLException sqle){
			throw sqle;
		}
    	myDb.getReadableDatabase();
        
        lv = (ListView) findViewById(R.id.lv);
        lv.setTextFilterEnabled(true);
        
        initList();
	    
	    // sort by date
	    Collections.sort(data, model.new MapComparator("Timestamp"));
	    
	    // set a custom layout 'agenda_list_item.xml' and populate it with data from the data array
        adapter = new SimpleAdapter(this, data, R.layout.agenda_list_item,
                new String[] {"Date", "Name", "Contact", "Id", "Timestamp"}, new int[] {R.id.agenda_date_list ,R.id.agenda_name_list, R.id.agenda_message_list, R.id.agenda_id_list, R.id.timestamp}) 
        {   

            @Override
            public View getView(final int position, View convertView, ViewGroup parent) {
                if(convertView == null) {
                    // Inflate only when there is no recycled view. super.getView then binds the
                    // mapped columns into whichever view it is given.
                    convertView = ((LayoutInflater)getApplicationContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.agenda_list_item, null);
                }

                // get the 'views'
                TextView name= (TextView) convertView.findViewById(R.id.agenda_name_list);
                TextView msg= (TextView) convertView.findViewById(R.id.agenda_message_list);
                TextView dt = (TextView) convertView.findViewById(R.id.agenda_date_list);
                RelativeLayout rl = (RelativeLayout) convertView.findViewById(R.id.agenda_rl);
                // color every even item a different color in the list
                if(position % 2 == 0) {	                    
                    rl.setBackgroundResource(R.drawable.mycalendar_entry_lightbg);
                    name.setTextColor(Color.DKGRAY);
                    msg.setTextColor(Color.DKGRAY);
                    dt.setTextColor(Color.DKGRAY);
                }
                else {
                	rl.setBackgroundResource(R.drawable.mycalendar_entry_darkbg);
                    name.setTextColor(Color.WHITE);
                    msg.setTextColor(Color.WHITE);
                    dt.setTextColor(Color.WHITE);
                }
                
                name.setOnClickListener(new View.OnClickListener() {
					
					public void onClick(View v) { // start details activity
						// This reads data at click time, so after a refill it gets whatever row
						// now sits at this position.
						String reminderId = data.get(position).get("Id").toString();
					    Intent myIntent = new Intent(getApplicationContext(), SavedEntry.class);
					    myIntent.putExtra("reminder_id", reminderId);
					    startActivity(myIntent);
					}
				});
                rl.setOnClickListener(new View.OnClickListener() {
					
					public void onClick(View v) { // start details activity
						String reminderId = data.get(position).get("Id").toString();
					    Intent myIntent = new Intent(getApplicationContext(), SavedEntry.class);
					    myIntent.putExtra("reminder_id", reminderId);
					    startActivity(myIntent);
					}
				});
                return super.getView(position, convertView, parent);

            }
        };
		lv.setAdapter(adapter);
		
		adapter.notifyDataSetChanged();	
	}
	
	public void initList() {
		// initialize data array
	    int year = Calendar.getInstance().get(Calendar.YEAR);
  	    int next_year = year + 1;
  	    
  	  	// Clear before refilling, because initList runs from onCreate and again from onResume. The
  	  	// adapter keeps this same list instance, so data must be refilled in place and never
  	  	// reassigned.
  	  	data.clear();
  	  	
	    Cursor c = myDb.getAllReminders();
		if (c.moveToFirst()) {	// path the the cursor and loop though the result set			
			do {
				// Column 5 holds the date as yyyy-MM-dd, column 6 the time as HH:mm, and column 7
				// the yearly flag as text.
				String dat = c.getString(5);
				String yearly = c.getString(7);
				Log.d("xxx", c.getString(0)+c.getString(1)+c.getString(2)+c.getString(3)+c.getString(4)+c.getString(5)+c.getString(6)+c.getString(7));
				
				// show pending notifications in the future only
				if(Agenda.getTimestampNow() < Long.parseLong(this.getTimestamp(dat + " " + c.getString(6)))) {
    				// Use a new map for each row, because data stores references. Reusing one map
    				// would make every entry the last one.
    				row = new HashMap<String, String>();
			    	row.put("Date", parseDate(dat));
			    	row.put("Timestamp", this.getTimestamp(dat + " " + c.getString(6)));
			    	row.put("Name", c.getString(3)); // Title
			    	row.put("Message", c.getString(4)); // Message
			    	row.put("Contact", c.getString(1)); // Contact
			    	// Month digits followed by day digits, e.g. "2012-03-07" gives "0307".
			    	row.put("Month", dat.substring(dat.indexOf("-") + 1, dat.lastIndexOf("-")) + dat.substring(dat.lastIndexOf("-") + 1, dat.length()));
			    	row.put("Id", c.getString(0)); // Reminder id
			    	
		    		// on click the list item, start the details activity
		    		// data.get(position).get("id") gets reminder id passed to the activity
			    	data.add(row); // add new row to the data array 
				}
				else if(yearly.equalsIgnoreCase("true")) {
					// Generate the reminder for next year
					dat = next_year + dat.substring(4);
	
					// Past yearly reminders are moved to the calendar year after the current one,
					// not the year after their own. Past reminders that are not yearly are
					// dropped. substring(4) assumes a four-digit year, e.g. "2012-03-07" with
					// next_year 2014 gives "2014-03-07".
					row = new HashMap<String, String>();
			    	row.put("Date", parseDate(dat));
			    	row.put("Timestamp", this.getTimestamp(dat + " " + c.getString(6)));
			    	row.put("Name", c.getString(3)); // Title
			    	row.put("Message", c.getString(4)); // Message
			    	row.put("Contact", c.getString(1)); // Contact
			    	row.put("Month", dat.substring(dat.indexOf("-") + 1, dat.lastIndexOf("-")) + dat.substring(dat.lastIndexOf("-") + 1, dat.length()));
			    	row.put("Id", c.getString(0)); // Reminder id
			    	
		    		// on click the list item, start the details activity
		    		// data.get(position).get("id") gets reminder id passed to the activity
			    	data.add(row); // add new row to the data array 
					
				} 
		   } while (c.moveToNext());
		}
		c.close();
	    // sort by date
	    Collections.sort(data, model.new MapComparator("Timestamp"));
	}
	
	public String parseDate(String date) {
		// "2012-03-07" gives "Mar/07". The day keeps its leading zero, and a month outside 01..12
		// stays as digits.
		String month = date.substring(date.indexOf("-") + 1, date.lastIndexOf("-")); // get month
		String day = date.substring(date.lastIndexOf("-") + 1, date.length()); // get day

		if(month.equalsIgnoreCase("01")) {month = "Jan";}
	    else if(month.equalsIgnoreCase("02")) {month="Feb";}
	    else if(month.equalsIgnoreCase("03")) {month="Mar";}
	    else if(month.equalsIgnoreCase("04")) {month="Apr";}
	    else if(month.equalsIgnoreCase("05")) {month="May";}
	    else if(month.equalsIgnoreCase("06")) {month="Jun";}
	    else if(month.equalsIgnoreCase("07")) {month="Jul";}
	    else if(month.equalsIgnoreCase("08")) {month="Aug";}
	    else if(month.equalsIgnoreCase("09")) {month="Sep";}
	    else if(month.equalsIgnoreCase("10")) {month="Oct";}
	    else if(month.equalsIgnoreCase("11")) {month="Nov";}
	    else if(month.equalsIgnoreCase("12")) {month="Dec";}

		return month + "/" + day;	
	}
	
	public String getTimestamp(String date) {
    // convert date to unix timestamp
		Date dat = null;		
		String timestamp = "";
	    // Parses in the device's default time zone, so it matches getTimestampNow only when both
	    // run in the same zone.
	    SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        try {
         	dat = formatter.parse(date);
        } 
        catch (ParseException e) {
         	e.printStackTrace();
        } 
        long dd = dat.getTime();
        // Milliseconds become seconds, matching getTimestampNow. e.g. 1331112600000 gives
        // "1331112600".
        dd = dd / 1000;
  	   	timestamp = timestamp + dd;
		 
		return timestamp;
	}
	
	public static long getTimestampNow() {
	     return System.currentTimeMillis() / 1000;
	}
	
	@Override
    protected void onResume() {
	    /*
         * On resume refresh the list data array
         */   
		initList();
	    // Refill first, then notify, so the list redraws with current data. On first launch
	    // onResume runs right after onCreate, so the list is built twice.
	    adapter.notifyDataSetChanged();
        super.onResume();
    }
	
	@Override
    protected void onDestroy() {
        if (myDb != null) {
            myDb.close();
        }
        super.onDestroy();
    }
}
