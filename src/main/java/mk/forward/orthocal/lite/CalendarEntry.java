package mk.forward.orthocal.lite;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Intent;
import android.database.Cursor;
import android.database.SQLException;
import android.os.Bundle;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/*
 * This class is for displaying the calendar entries
 */
public class CalendarEntry extends Activity implements SimpleGestureFilter.SimpleGestureListener {
	
	TextView calendarEntryDate; // text view for holding the date
	TextView calendarEntryFast; // text view for holding the fasts
	TextView calendarEntryDetails;
	TextView calendarEntryOtherDetails;
	TextView calendarEntryName;
	ImageView calendarEntryOtherNameSep1;
	ImageView calendarEntryOtherNameSep2;
	TextView calendarEntryOtherName;
	
	Button details; // button to start the details activity
	Button previous; // previous day
	Button next; // next day
	private SimpleGestureFilter detector;	
	/**
	 * Format is yyyy-M-d with no zero padding. Parsing with "yyyy-MM-dd" still accepts one-digit
	 * months and days.
	 */
	private String feast_date = ""; // 2012-8-15
	/**
	 * Month text from model.parseMonth, a space, then the day; used as the static holiday key.
	 */
	private String db_date = ""; // august 15
	private String fast = "N/A";    
	private String dynamic = "none";
	/**
	 * Placeholder only; onCreate replaces it before any query.
	 */
	private DataBaseHelper myDb = new DataBaseHelper(null); // Database helper object
	private Model model = new Model(this);
	
	private TextView today_txt;
	ImageView today; // view for the current date
	private TextView pickdate_txt;
	ImageView mPickDate; // view for showing the date picker dialog
	private TextView mDateDisplay; // used to display the date
	private int mYear;
	/**
	 * mMonth is 0-based like Calendar.MONTH and DatePickerDialog, so add 1 whenever it is
	 * formatted.
	 */
	private int mMonth;
	private int mDay;
	
	static final int DATE_DIALOG_ID = 0;

	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.calendar_entry);
        detector =  new SimpleGestureFilter(this,this);
        
        ImageView h = (ImageView) findViewById(R.id.calendar_header);
        // Only the presence of the extra counts; its value is ignored.
        if (getIntent().hasExtra("show_header")) {
        	h.setVisibility(View.VISIBLE);
        }
        else {
        	h.setVisibility(View.GONE);
        }
        
        // Database stuff
        myDb = new DataBaseHelper(this); 
        try {
			myDb.createDataBase();
		} catch (IOException e) {
			throw new Error("Unable to create database");
		}
        try {
			myDb.openDataBase();
		}
		catch(SQLException sqle){
			throw sqle;
		}
    	myDb.getReadableDatabase();
        
        previous = (Button) findViewById(R.id.calendar_entry_previous);
        next = (Button) findViewById(R.id.calendar_entry_next);
        
        today = (ImageView) findViewById(R.id.calendar_entry_today);
        today_txt = (TextView) findViewById(R.id.calendar_entry_today_txt);
        pickdate_txt = (TextView) findViewById(R.id.calendar_entry_pickdate_txt);
        
        calendarEntryDate = (TextView) findViewById(R.id.calendar_entry_date); 
        calendarEntryFast = (TextView) findViewById(R.id.calendar_entry_fast);
        calendarEntryDetails = (TextView) findViewById(R.id.calendar_entry_details);
        calendarEntryOtherName = (TextView) findViewById(R.id.calendar_entry_other_name);
        calendarEntryOtherNameSep1 = (ImageView) findViewById(R.id.calendar_entry_other_name_sep1);
        calendarEntryOtherNameSep2 = (ImageView) findViewById(R.id.calendar_entry_other_name_sep2);
        calendarEntryOtherDetails = (TextView) findViewById(R.id.calendar_entry_other_details);
        calendarEntryName = (TextView) findViewById(R.id.calendar_entry_name);
        details = (Button) findViewById(R.id.details_button);
        
		mDateDisplay = (TextView) findViewById(R.id.dateDisplay);
		mPickDate = (ImageView) findViewById(R.id.calendar_entry_pickdate);
        
		// add a click listener to the button
		mPickDate.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				showDialog(DATE_DIALOG_ID);
			}
		});
		
		pickdate_txt.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				showDialog(DATE_DIALOG_ID);
			}
		});
		
		// get the current date
		final Calendar c = Calendar.getInstance();
		mYear = c.get(Calendar.YEAR);
		mMonth = c.get(Calendar.MONTH);
		mDay = c.get(Calendar.DAY_OF_MONTH);
        
        // get the clicked date
        if (getIntent().getStringExtra("feast_date") != null) {
        	// db_date must come from the same intent. The picker fields stay at today, so the
        	// dialog opens on today, not on the passed date.
        	feast_date = getIntent().getStringExtra("feast_date");
        	db_date = getIntent().getStringExtra("db_date");
        	mDateDisplay.setText(feast_date);
        	initEntry();
        }
		else {
			// get the current date
			updateDisplay();
		}
		calendarEntryName.setOnClickListener(new View.OnClickListener() { // start the details activity with the current feast date 
			public void onClick(View v) {
				Intent i = new Intent(CalendarEntry.this, FeastDetails.class);
				i.putExtra("feast_date", feast_date);
				i.putExtra("db_date", db_date);
				i.putExtra("dynamic", dynamic);
				startActivity(i);
			}
		});
		details.setOnClickListener(new View.OnClickListener() { // start the details activity with the current feast date 
			public void onClick(View arg0) {
    			Intent i = new Intent(CalendarEntry.this, FeastDetails.class);
    			i.putExtra("feast_date", feast_date);
    			i.putExtra("db_date", db_date);
    			i.putExtra("dynamic", dynamic);
				startActivity(i);
			}
		});
		
        previous.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				nextPreviousDate(feast_date, true); // set previous date
			}
		});
        next.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				nextPreviousDate(feast_date, false); // set next date
			}
		});
        
        today.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				refreshEntry(null, true); // set current date
			}
		});
        
        today_txt.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				refreshEntry(null, true); // set current date
			}
		});
    }

    // the callback received when the user "sets" the date in the dialog
	private DatePickerDialog.OnDateSetListener mDateSetListener = new DatePickerDialog.OnDateSetListener() {
		public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
			mYear = year;
			mMonth = monthOfYear;
			mDay = dayOfMonth;
			updateDisplay();
		}
	};
	// updates the date in the TextView
	private void updateDisplay() {
		mDateDisplay.setText(
			new StringBuilder()
				.append(mYear).append("-")
				.append(mMonth + 1).append("-")
				.append(mDay).append(" "));
    
        
 	    // convert month number to name
 	    String month = model.parseMonth(mMonth+1);
	    db_date = month + " " + mDay;
	    
		// e.g. year 2012, mMonth 10, day 28 gives "2012-11-28".
		feast_date = mYear+"-"+(mMonth+1)+"-"+mDay; // 2012-11-28
        initEntry();      
	}
	
	@Override
	protected Dialog onCreateDialog(int id) {
		Dialog dialog;
		
		// showDialog creates this dialog once and then reuses it. Its start date is the picker
		// fields at first opening. Unknown ids return null.
		switch(id) {
		case DATE_DIALOG_ID:
			dialog = new DatePickerDialog(this, mDateSetListener, mYear, mMonth, mDay);
			break;
		default:
			dialog = null;
	    }
		return dialog;
	}

	/**
	 * Initialize the view and parse the text/data
	 */
	public void initEntry() {
		// get fasts
		getDynamicHolidays();
		// Set the fast text only after getDynamicHolidays, because that call recomputes fast and
		// dynamic from feast_date.
		calendarEntryFast.setText(fast);
	        
        // get dynamic holiday
        Cursor d = myDb.getDynamicHolidayByTypex(dynamic);
		// With several rows, the last row's text wins.
		if (d.moveToFirst()) {	// path the cursor and loop throught the result set			
			do {
				Log.d("xxx", d.getString(0)+".."+d.getString(1)+".."+d.getString(2)+".."+d.getString(3)+".."+d.getString(4));
				calendarEntryName.setText(d.getString(1)); // Dynamic holiday
				calendarEntryDetails.setText(d.getString(3)); // Dynamic holiday
	        }while (d.moveToNext());
		}
		d.close();
			
		// get static holiday
        Cursor c = myDb.getStaticHoliday(db_date);
		// With no static row, the date text and the secondary views keep their values from the
		// previous day.
		if (c.moveToFirst()) {	// path the cursor and loop throught the result set			
			do {
				Log.d("xxx", c.getString(0)+".."+c.getString(1)+".."+c.getString(2)+".."+c.getString(3)+".."+c.getString(4));
				calendarEntryDate.setText(model.localize(db_date));
		        	// When a dynamic holiday exists, the static one moves to the secondary slot.
		        	// Otherwise it overwrites the main name and details.
		        	if(!dynamic.equalsIgnoreCase("none")) {
		        		calendarEntryOtherName.setText(c.getString(1));
		        		calendarEntryOtherDetails.setText(c.getString(3));
		        		calendarEntryOtherName.setVisibility(View.VISIBLE);
		        		calendarEntryOtherDetails.setVisibility(View.VISIBLE);
		        		calendarEntryOtherNameSep1.setVisibility(View.VISIBLE);
		        		calendarEntryOtherNameSep2.setVisibility(View.VISIBLE);
		        	}
		        	else {
		        		calendarEntryName.setText(c.getString(1));
		        		calendarEntryDetails.setText(c.getString(3));
		        		calendarEntryOtherName.setVisibility(View.GONE);
		        		calendarEntryOtherDetails.setVisibility(View.GONE);
		        		calendarEntryOtherNameSep1.setVisibility(View.GONE);
		        		calendarEntryOtherNameSep2.setVisibility(View.GONE);
		        	}	
	        }while (c.moveToNext());
		}
		c.close();
	}
	
	
	public void nextPreviousDate(String date, boolean previous) {
		// get current date
		Date myDate = null;
	    SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
        try {
			myDate = formatter.parse(date);
		} catch (ParseException e) {
			e.printStackTrace();
		}
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(myDate);
        // Calendar.add carries into month and year, e.g. "2012-12-31" plus one day gives 2013-1-1.
        if(previous)
        	calendar.add(Calendar.DAY_OF_YEAR, -1);
        else
        	calendar.add(Calendar.DAY_OF_YEAR, 1);
        Date newDate = calendar.getTime();
        
        refreshEntry(newDate, false);
	}
	
	// refresh entry for current date
	public void refreshEntry(Date newDate, boolean today) {
		// convert date to day and month
	    Calendar calendar = Calendar.getInstance();
	    // With today set, newDate is ignored and may be null.
	    if(!today)
	    	calendar.setTime(newDate);

	   	// update
 	    int mYear  = calendar.get(Calendar.YEAR);
		int m = calendar.get(Calendar.MONTH) + 1;
 	    int mDay = calendar.get(Calendar.DAY_OF_MONTH);

 	    // convert month number to name
 	    String month = model.parseMonth(m);
	    db_date = month + " " + mDay;
	    feast_date = mYear+"-"+m+"-"+mDay; // 2012-1-1
	    mDateDisplay.setText(feast_date);
	    initEntry();
	}
	
	public void getDynamicHolidays() {
		Date selected = null;
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
        try {
			selected = formatter.parse(feast_date);
		} catch (ParseException e1) {
			e1.printStackTrace();
		}
        Calendar ccc = Calendar.getInstance();
        ccc.setTime(selected);
        // This updates the mYear field to the shown year.
        mYear  = ccc.get(Calendar.YEAR); 
        
		dynamic = model.dynamicHoliday(feast_date, mYear);
		fast = model.Fasts(feast_date, mYear);
		Log.d("xxx", "dynamic hoiliday: "+dynamic);
	}
	
	@Override
    protected void onDestroy() {
        if (myDb != null) {
            myDb.close();
        }
        super.onDestroy();
    }
	
	// System call on swipe event
	@Override
	public boolean dispatchTouchEvent(MotionEvent me){
	    // Every touch goes to the gesture detector first. Returning super's result keeps clicks on
	    // the child views working.
	    this.detector.onTouchEvent(me);
	    return super.dispatchTouchEvent(me);
	}

	// Event method for onSwipe event
	@Override
	public void onSwipe(int direction) {
		switch (direction) {			
		// A swipe left moves forward a day, a swipe right back a day; up and down are ignored.
		case SimpleGestureFilter.SWIPE_LEFT: 
			nextPreviousDate(feast_date, false); // set next date
		break;
		case SimpleGestureFilter.SWIPE_RIGHT: 
			nextPreviousDate(feast_date, true); // set previous date
		break;
		default:
			break;
		}			
	}

	// Event method for onDoubleTap event
	@Override
	public void onDoubleTap() {
	}
}
