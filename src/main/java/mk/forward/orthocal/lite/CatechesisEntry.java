/*
 * Displays the text of one catechesis topic, chosen by the title received in the "group" extra.
 * onCreate creates and opens the bundled database through DataBaseHelper and then calls
 * initCatechesis. initCatechesis walks every catechesis row and, for each row whose key matches
 * the requested title, calls addCatechesis. addCatechesis appends a bold heading, a body text and
 * a separator image to the catechesis_ll layout, and onDestroy closes the helper.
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
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.io.IOException;

public class CatechesisEntry extends Activity {

	/**
	 * onCreate replaces this with a helper bound to the activity before any query runs.
	 */
	private DataBaseHelper myDb = new DataBaseHelper(null);
	/**
	 * Stays empty when no extra arrives; then no branch in initCatechesis matches and no entries
	 * are added.
	 */
	private String catechesisGroup = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.catechesis_entry);

		if (getIntent().getStringExtra("group") != null) {
			catechesisGroup = getIntent().getStringExtra("group");
		}

		myDb = new DataBaseHelper(this);
		try {
			// An IOException here is rethrown as an Error, which stops onCreate.
			myDb.createDataBase();
		} catch (IOException ioe) {
			throw new Error("Unable to create database");
		}
		try {
			myDb.openDataBase();
		} catch (SQLException sqle) {
			throw sqle;
		}

		// open database
		myDb.getReadableDatabase();

		// fill the list with the entries of the selected group
		initCatechesis(catechesisGroup);

		TextView tv = (TextView) findViewById(R.id.catechesis_title);
		tv.setText(catechesisGroup);
	}

	public void initCatechesis(String group) {
		Cursor cursor = myDb.getAllCatechesis();

		// An empty cursor skips the loop, and the cursor is still closed afterwards.
		if (cursor.moveToFirst()) {
			do {

				String name = "";
				String description = "";

				// Column 1 holds the group key, column 2 an optional heading and column 3 the body
				// text. Each branch pairs one key with one title from the Catechesis list,
				// compared ignoring case. Only the zapovedi branch reads a heading, so the other
				// groups show body text alone.
				if (cursor.getString(1).equalsIgnoreCase("samvolot")
						&& group.equalsIgnoreCase("Символот на верата")) {
					description = cursor.getString(3);
					addCatechesis(name, description);

				} else if (cursor.getString(1).equalsIgnoreCase("zapovedi")
						&& group.equalsIgnoreCase("Десетте Божји заповеди")) {

					// A null heading leaves name as "", which addCatechesis then hides.
					if (cursor.getString(2) != null) {
						name = cursor.getString(2);
					}
					description = cursor.getString(3);
					addCatechesis(name, description);

				} else if (cursor.getString(1).equalsIgnoreCase("blazenstva")
						&& group.equalsIgnoreCase("Блаженствата")) {
					description = cursor.getString(3);
					addCatechesis(name, description);

				} else if (cursor.getString(1).equalsIgnoreCase("vencavanje")
						&& group.equalsIgnoreCase("Кога не се дозволува венчание")) {
					description = cursor.getString(3);
					addCatechesis(name, description);

				} else if (cursor.getString(1).equalsIgnoreCase("krsniot")
						&& group.equalsIgnoreCase("Како правилно да го изобразуваме крстниот знак")) {
					description = cursor.getString(3);
					addCatechesis(name, description);

				} else if (cursor.getString(1).equalsIgnoreCase("upokoenite")
						&& group.equalsIgnoreCase("Помени за упокоените")) {
					description = cursor.getString(3);
					addCatechesis(name, description);

				} else if (cursor.getString(1).equalsIgnoreCase("metanii")
						&& group.equalsIgnoreCase("Кога не се прават длабоки поклони - метании")) {
					
					description = cursor.getString(3);
					addCatechesis(name, description);
				} 
			} while (cursor.moveToNext());
		}
		cursor.close();
	}

	public void addCatechesis(String text1, String text2) {
		LinearLayout ll = (LinearLayout) findViewById(R.id.catechesis_ll);
		
		Resources r = getResources();
		// Converts dp to pixels for the screen density, e.g. 12dp at density 2.0 gives 24px; the
		// int casts below drop any fraction.
		float textTopMargin = TypedValue.applyDimension(
				TypedValue.COMPLEX_UNIT_DIP, 6, r.getDisplayMetrics());
		float margin = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
				12, r.getDisplayMetrics());
		float topmargin = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
				15, r.getDisplayMetrics());

		TextView tv1 = new TextView(this);
		tv1.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);

		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		lp.setMargins((int) margin, (int) topmargin, (int) margin, 0);
		tv1.setLayoutParams(lp);
		tv1.setTypeface(Typeface.DEFAULT_BOLD);
		tv1.setTextColor(Color.BLACK);
		tv1.setText(text1);
		
		// An empty or whitespace-only heading is set to GONE so it takes no space, leaving only
		// the body with its 6dp top margin.
		if(text1.trim().length() == 0){
			tv1.setVisibility(View.GONE);
		}

		TextView tv2 = new TextView(this);
		tv2.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);

		LinearLayout.LayoutParams lp2 = new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		lp2.setMargins((int) margin, (int) textTopMargin, (int) margin, 0);
		tv2.setLayoutParams(lp2);

		tv2.setTextColor(Color.DKGRAY);
		tv2.setText(text2);

		// create separator image
		ImageView img = new ImageView(this);
		LinearLayout.LayoutParams lp3 = new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		lp3.setMargins(0, (int) topmargin, 0, (int) topmargin);
		img.setLayoutParams(lp3);
		img.setImageResource(R.drawable.prayerbook_entry_separator);

		// Each entry is added as heading, body, separator, and entries appear in cursor order.
		ll.addView(tv1);
		ll.addView(tv2);
		ll.addView(img);
	}
	
	protected void onDestroy() {
        // Closes the helper that was opened in onCreate.
        if (myDb != null) {
        	myDb.close();
        }
        super.onDestroy();
    }
}
