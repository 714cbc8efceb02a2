/*
 * Shows one feast's name, date, description and picture, read from the holidays table through
 * DataBaseHelper. onCreate reads feast_date, db_date and dynamic from the launching intent,
 * prepares the database with createDataBase and then openDataBase, and fills the views through
 * initEntry. initEntry first applies holidays whose type equals dynamic, then those whose date
 * matches db_date. When dynamic is not "none", the date-based holiday goes into a secondary
 * "other" section instead of the main one. nextPreviousDate and refreshEntry recompute db_date and
 * feast_date and call initEntry again, and onDestroy closes the helper.
 */
package mk.forward.orthocal.lite;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.database.Cursor;
import android.database.SQLException;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Random;

public class FeastDetails extends Activity {
	/**
	 * Replaced in onCreate; the null context here leaves DataBaseHelper's path unchanged.
	 */
	private DataBaseHelper myDb = new DataBaseHelper(null);
	private Model model = new Model(this);
	TextView feastEntryName, feastEntryDate, feastEntryDescription, feastEntryOtherName, feastEntryOtherDetails;
	ImageView feastImage, feastEntryOtherNameSep1, feastEntryOtherNameSep2;
	String feast_date = "";
	private String db_date = "";
	/**
	 * "none" means no movable feast; any other value is matched against the holidays type column.
	 */
	private String dynamic = "none";

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.feast_details);
	    		
	    //get the selected feast from the intent
	    if (getIntent().getStringExtra("feast_date") != null) {
	    	feast_date = getIntent().getStringExtra("feast_date");
	    	db_date = getIntent().getStringExtra("db_date");
	    	dynamic = getIntent().getStringExtra("dynamic");
	    } 
	    
        // connect to the database
	    myDb = new DataBaseHelper(this);
	    try {
         	// Copies the bundled database on first run; later runs find the file and skip the
         	// copy.
         	myDb.createDataBase();
    	} catch (IOException ioe) {
        	throw new Error("Unable to create database");
     	}
     	
     	try {
         	// Must succeed before initEntry, because the helper's queries use the connection
         	// opened here.
         	myDb.openDataBase();
     	} catch (SQLException sqle) {
         	throw sqle;
     	}
        myDb.getReadableDatabase();
        
		feastEntryDate = (TextView) findViewById(R.id.feast_entry_date);
		feastEntryName = (TextView) findViewById(R.id.feast_entry_name);
		feastEntryDescription = (TextView) findViewById(R.id.calendar_entry_scriptures);
		feastEntryOtherName = (TextView) findViewById(R.id.feast_entry_other_name);
		feastEntryOtherNameSep1 = (ImageView) findViewById(R.id.feast_entry_other_name_sep1);
		feastEntryOtherNameSep2 = (ImageView) findViewById(R.id.feast_entry_other_name_sep2);
		feastEntryOtherDetails = (TextView) findViewById(R.id.feast_entry_other_details);
		feastImage = (ImageView) findViewById(R.id.feast_image);
		Button saveToCalendar = (Button) findViewById(R.id.feast_add_to_calendar); 
        saveToCalendar.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				Model.showLiteAlert(FeastDetails.this);
			} 
        });  
	    
        initEntry();
	}

    public void initEntry() {
		// Columns by position are 1 name, 3 description, 5 details and 6 picture. Each matching
		// row overwrites the views, so the last row wins.
		Cursor d = myDb.getDynamicHolidayByTypex(dynamic);
        if(d.moveToFirst()){
        	do {
        		feastEntryName.setText(d.getString(1));
    			feastEntryDescription.setText(d.getString(5));
    			// "default" keeps the layout's image; any other value names a drawable resource
    			// that is looked up by name.
    			if (!d.getString(6).equalsIgnoreCase("default")) {
    				int resourceId = getResources().getIdentifier(d.getString(6), "drawable", getPackageName());
    				feastImage.setImageResource(resourceId);
    			}
        	} while (d.moveToNext());
        }
        d.close();
        
        
        // Runs after the type query, so a date match overwrites the picture set by the movable
        // feast.
        Cursor c = myDb.getStaticHoliday(db_date);
        if(c.moveToFirst()){
        	do {
        		feastEntryDate.setText(model.localize(db_date));
        		if (!c.getString(6).equalsIgnoreCase("default")) {
        			String pic = c.getString(6);
        			// two space-separated pictures: pick one at random
        			if (pic.contains(" ")) {
        				// nextInt(2) yields only 0 or 1, so one of the two branches always runs.
        				int random = new Random().nextInt(2);
        				Log.d("xxx", "random: "+ random);
        				if (random == 0) {
        					pic = pic.substring(0, pic.indexOf(" "));
        				} else if (random == 1) {
        					pic = pic.substring(pic.indexOf(" ") + 1);
        				}
        			}
    				int resourceId = getResources().getIdentifier(pic, "drawable", getPackageName());
    				feastImage.setImageResource(resourceId);
    			}
        		// With a movable feast shown as the main entry, the fixed-date holiday moves to
        		// the secondary section, which is made visible.
        		if (!dynamic.equalsIgnoreCase("none")) {
        			feastEntryOtherName.setText(c.getString(1));
        			// details is preferred, and an empty details falls back to description; the
        			// same rule applies in the branch below.
        			if (c.getString(5).length() == 0) {
        				feastEntryOtherDetails.setText(c.getString(3));
        			} else {
        				feastEntryOtherDetails.setText(c.getString(5));
        			}
        			feastEntryOtherName.setVisibility(View.VISIBLE);
        			feastEntryOtherNameSep1.setVisibility(View.VISIBLE);
        			feastEntryOtherNameSep2.setVisibility(View.VISIBLE);
        		} else {
        			// Without a movable feast, the fixed-date holiday is the main entry and the
        			// secondary section is hidden.
        			feastEntryName.setText(c.getString(1));
        			if (c.getString(5).length() == 0) {
        				feastEntryDescription.setText(c.getString(3));
        			} else {
        				feastEntryDescription.setText(c.getString(5));
        			}
        			feastEntryOtherName.setVisibility(View.GONE);
        			feastEntryOtherNameSep1.setVisibility(View.GONE);
        			feastEntryOtherNameSep2.setVisibility(View.GONE);
        		}
        	} while (c.moveToNext());
        }
        c.close();
    }
	
	@SuppressLint("SimpleDateFormat")
	public void nextPreviousDate(String date, boolean previous) {
		//datetime conversion
		Date myDate = null;
		// Input must be in yyyy-MM-dd form, such as "2024-03-01".
		SimpleDateFormat formatter = new SimpleDateFormat ("yyyy-MM-dd");
		try {
			myDate = formatter.parse(date);
		} catch (ParseException e) {
			e.printStackTrace();
		}
	   	Calendar calendar = Calendar.getInstance();
	   	calendar.setTime(myDate);
	   	if (previous) {
	   		// Adding to DAY_OF_YEAR rolls across month and year ends, so 2024-01-01 moves back to
	   		// 2023-12-31.
	   		calendar.add(Calendar.DAY_OF_YEAR, -1); //previous day
	   	} else {
	   		calendar.add(Calendar.DAY_OF_YEAR, 1); //next day
	   	}
	   	Date newDate = calendar.getTime();
        refreshEntry(newDate, false);
	}
    
    
	/**
	 * When today is true, newDate is ignored and the current date is used.
	 */
	public void refreshEntry(Date newDate, boolean today) {
		Calendar calendar = Calendar.getInstance();
	    if (!today) {
	        calendar.setTime(newDate);
	    }
	    int mYear = calendar.get(Calendar.YEAR);
	    // Calendar months are zero-based, hence the +1.
	    int m = calendar.get(Calendar.MONTH) + 1;
	    int mDay =calendar.get(Calendar.DAY_OF_MONTH);
	    String month = parseMonth(m);
	    // For example, 7 March 2024 gives db_date "March 7", matching getStaticHoliday's date
	    // format, and feast_date "2024-3-7" without zero padding.
	    db_date = month +" "+ mDay;
	    feast_date = mYear +"-"+ m +"-"+ mDay;
	    initEntry();
	}
	
	/**
	 * Maps 1 to "January" through 12 to "December"; any other value returns an empty string.
	 */
	public String parseMonth(int m) {
		String month = "";
        if (m == 1) {
        	month = "January"; 
        } else if (m == 2) {
        	month = "February";
        } else if (m == 3) {
        	month = "March";
        } else if (m == 4) {
        	month ="April";
        } else if (m == 5) {
        	month ="May"; 
        } else if (m == 6) {
        	month ="June";  
        } else if (m == 7) {
        	month ="July";  
        } else if (m == 8) {
        	month = "August";
        } else if (m == 9) {
        	month = "September";
        } else if (m == 10) {
        	month = "October";
        } else if (m == 11) {
        	month = "November";
        } else if (m == 12) {
        	month = "December";
        }
        return month;
	}
	
	@Override
	protected void onDestroy() {
		if(myDb != null) {
			// Closes both the direct connection and the helper's own.
			myDb.close();
		}      
		super.onDestroy();
	}
}
