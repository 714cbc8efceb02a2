/*
 * Shows the date of Orthodox Easter for a year passed as the "year" intent extra. onCreate builds
 * a heading around the year, fills the date view from calculateOrthodoxEaster and wires a button
 * that closes the screen.
 */
package mk.forward.orthocal.lite;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import java.util.GregorianCalendar;

public class Paschalion extends Activity { 
	private Model model = new Model(this);

	 protected void onCreate(Bundle savedInstanceState) {
	    super.onCreate(savedInstanceState);
	    setContentView(R.layout.paschalion);
	    String year = "";
	    // Without the extra, year stays empty and the parseInt below throws NumberFormatException.
	    if (getIntent().getStringExtra("year") != null) {
	    	year = getIntent().getStringExtra("year");
	    }
	    String full_year = "\u0412\u043e "+ year +", \u0412\u0435\u043b\u0438\u0433\u0434\u0435\u043d \n\u0441\u0435 \u0441\u043b\u0430\u0432\u0438 \u043d\u0430 ";
	    TextView year_text = (TextView) findViewById(R.id.text_year);
	    year_text.setText(full_year);
	    
	    TextView date_text = (TextView) findViewById(R.id.text_date);
	    date_text.setText(calculateOrthodoxEaster(Integer.parseInt(year)));
	    
	    Button back  = (Button) this.findViewById(R.id.back_to_dash);
	    back.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				finish();
			} 
	    });
	 }

	/**
	 * Computes the Julian-calendar date as a day count split into 31-day months, shifts it to the
	 * Gregorian calendar, then formats the month and a zero-padded day. Trace for 2024: b = 25 and
	 * c = 6, then c = 6 + 25 + 128 = 159, so m = 5 and d = 4 + 1 = 5, giving the month name for 5
	 * followed by "05".
	 */
	public String calculateOrthodoxEaster(int y) {
		int b = (19 * (y%19) + 15) % 30; 
	    int c = (2 *(y%4) + 4*(y%7) - b + 34) % 7;
	    // For years 1900 through 2099 the sum adds 13 more days than outside that range, matching
	    // the Julian–Gregorian gap in those years.
	    boolean gregorian = y < 2100 & y > 1899;
	    if (gregorian) c = c + b + 128;
	    else c = c + b + 115;
	    int m = c/31;
	    // Months from 5 on gain a day because April has only 30 days; for example, c = 155 is May
	    // 1, since 155 % 31 = 0 and one is added.
	    int d = c%31 + (m<5 ? 0 : 1); 
	    String month = model.parseMonthMK(m);
	    String day = d < 10 ? ("0"+ d) : (d +"");
	    return (month + " " + day);
	}
	
	final GregorianCalendar calculateEasterDate (int year) {
		int a =   year % 19;
		int b =   year / 100;
		int c =   year % 100;
		int d =   b / 4;
		int e =   b % 4;
		int f =   (b + 8) / 25;
		int g =   (b - f + 1) / 3;
		int h =   (a * 19 + b - d - g + 15) % 30;
		int i =   c / 4;
		int k =   c % 4;
		int L =   (32 + e * 2 + i * 2 - h - k) % 7;
		int m =   (a + h * 11 + L * 22) / 451;
		int month = (h + L - m * 7 + 114) / 31;
		int day =   ((h + L - m * 7 + 114) % 31) + 2;
		// Calendar months are zero-based, hence month - 1.
		return new GregorianCalendar(year, month - 1, day, 0, 0, 0);
	}	
}
