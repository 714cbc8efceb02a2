/*
 * Shows every prayer of one group, chosen by the "group" intent extra, as a column of title, text
 * and separator views. onCreate copies the bundled database into place and opens it. initPrayers
 * then walks all prayer rows, keeps those whose type tag matches the group, and hands each to
 * addPrayer, which appends views to the prayers_ll layout. The group title also picks the header
 * background, after which the header text is blanked so only the image labels the screen. The
 * helper opened here is closed in onDestroy.
 */
package mk.forward.orthocal.lite;

import android.app.Activity;
import android.content.res.Resources;
import android.database.Cursor;
import android.database.SQLException;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.TypedValue;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.io.IOException;

public class Prayer extends Activity {

	/**
	 * Stays empty when the extra is absent, so no filter branch or header background matches and
	 * no prayers are shown.
	 */
	private String prayerGroup = "";
	/**
	 * Placeholder with no context; onCreate replaces it with a helper bound to this activity
	 * before any query runs.
	 */
	private DataBaseHelper myDb = new DataBaseHelper(null);
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.prayerbook_entry);

		if(getIntent().getStringExtra("group")!=null)
			prayerGroup = getIntent().getStringExtra("group");
		
		myDb = new DataBaseHelper(this);
		try {
			// Must run before openDataBase so a database exists to open; a failed copy ends the
			// app with an Error instead of showing an empty screen.
			myDb.createDataBase();
		} catch (IOException e) {
			throw new Error("Unable to create database");
		}
		try {
			myDb.openDataBase();
		} catch (SQLException sqle) {
			throw sqle;
		}
		myDb.getReadableDatabase();
		
		// Runs only after the database is open, because initPrayers queries it at once.
		initPrayers(prayerGroup);

		TextView pg = (TextView) findViewById(R.id.prayers_title);
		
		// Case-insensitive match against the same titles Prayerbook lists; a title matching no
		// branch keeps the layout's own background.
		if(prayerGroup.equalsIgnoreCase("ВЕЧЕРНИ МОЛИТВИ")){
			pg.setBackgroundResource(R.drawable.evening_prayers_backbutton);
		}
		else if(prayerGroup.equalsIgnoreCase("УТРИНСКИ МОЛИТВИ")){
			pg.setBackgroundResource(R.drawable.morning_prayers_backbutton);
		}
		else if(prayerGroup.equalsIgnoreCase("МОЛИТВИ ПО СВЕТА ПРИЧЕСТ")){
			pg.setBackgroundResource(R.drawable.prayers_after_communion_backbutton);
		}
		else if(prayerGroup.equalsIgnoreCase("МОЛИТВИ ПРЕД СВЕТА ПРИЧЕСТ")){
			pg.setBackgroundResource(R.drawable.prayers_before_communion_backbutton);
		}
		else if(prayerGroup.equalsIgnoreCase("ДНЕВНИ МОЛИТВИ")){
			pg.setBackgroundResource(R.drawable.prayers_throughoutday_backbutton);
		}
		else if(prayerGroup.equalsIgnoreCase("МОЛИТВИ ЗА ПОЧИНАТИТЕ")){
			pg.setBackgroundResource(R.drawable.prayers_departed_backbutton);
		}
		
		pg.setText("");
	}
	
	public void initPrayers(String pg){
		
		// Fetches every prayer row and filters in Java, not in SQL; column 1 is the type tag, 2
		// the title and 3 the body.
		Cursor c = myDb.getAllPrayers();
		String type = null, name = null, value = null;
		
        // An empty cursor skips the loop and leaves the layout empty; the cursor is closed either
        // way.
        if (c.moveToFirst()) {
            do {
            	type = c.getString(1);
                
            	// Each branch pairs one type tag with one group title, and a row is added only
            	// when both match; e.g. a row tagged "evening" is shown only when pg equals the
            	// title tested here.
            	if(type.equalsIgnoreCase("evening") && pg.equalsIgnoreCase("ВЕЧЕРНИ МОЛИТВИ")){
            		name = c.getString(2);
            		value = c.getString(3);
            		addPrayer(name, value);
            	}
            	else if(type.equalsIgnoreCase("morning") && pg.equalsIgnoreCase("УТРИНСКИ МОЛИТВИ")){
            		name = c.getString(2);
            		value = c.getString(3);
            		addPrayer(name, value);
            	}
            	else if(type.equalsIgnoreCase("after") && pg.equalsIgnoreCase("МОЛИТВИ ПО СВЕТА ПРИЧЕСТ")){
            		name = c.getString(2);
            		value = c.getString(3);
            		addPrayer(name, value);
            	}
            	else if(type.equalsIgnoreCase("before") && pg.equalsIgnoreCase("МОЛИТВИ ПРЕД СВЕТА ПРИЧЕСТ")){
            		name = c.getString(2);
            		value = c.getString(3);
            		addPrayer(name, value);
            	}
            	else if(type.equalsIgnoreCase("throughout") && pg.equalsIgnoreCase("ДНЕВНИ МОЛИТВИ")){
            		name = c.getString(2);
            		value = c.getString(3);
            		addPrayer(name, value);
            	}
            } while (c.moveToNext());
        }	
        c.close();
		
	}
	
	/**
	 * Appends three views per call, so display order follows call order, which is the cursor's row
	 * order.
	 */
	public void addPrayer(String name, String value){
		
		LinearLayout holder = (LinearLayout) findViewById(R.id.prayers_ll);
		Resources r = this.getResources();
        // Margins are converted from dp to pixels with the display density so the spacing keeps
        // the same physical size on every screen.
        float _6dp = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 6, r.getDisplayMetrics());
        // At density 1.5, 12dp gives 18px and 15dp gives 22.5px, which the int casts below
        // truncate to 22.
        float _12dp = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12, r.getDisplayMetrics());
        float _15dp = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 15, r.getDisplayMetrics());
		
		TextView _name = new TextView(this);
		_name.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
		LinearLayout.LayoutParams _llp = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        // The 15dp top margin adds to the separator's 15dp bottom margin, so prayers sit further
        // apart than a title from its body (6dp).
        _llp.setMargins((int) _12dp, (int) _15dp, (int) _12dp, 0);
        _name.setLayoutParams(_llp);
        _name.setTypeface(Typeface.DEFAULT_BOLD);
        _name.setTextColor(Color.BLACK);
        _name.setText(name);
			
		TextView content = new TextView(this);
		content.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
		LinearLayout.LayoutParams llp = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        llp.setMargins((int) _12dp, (int) _6dp, (int) _12dp, 0);
        content.setLayoutParams(llp);
			content.setTextColor(Color.DKGRAY);	
			content.setText(value);
			
		ImageView separator = new ImageView(this);
        LinearLayout.LayoutParams llp_ = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        llp_.setMargins(0, (int) _15dp, 0, (int) _15dp);
        separator.setLayoutParams(llp_);
        separator.setImageResource(R.drawable.prayerbook_entry_separator);
		
		// The add order sets the on-screen order: title, then body, then separator.
		holder.addView(_name);
		holder.addView(content);
		holder.addView(separator);
	}

	@Override
	protected void onDestroy() {
		// Releases the database connection opened in onCreate.
		if(myDb!=null)
			myDb.close();
		super.onDestroy();
	}
	
}
