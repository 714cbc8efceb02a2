/*
 * Shows the calendar layout, and the header image is visible only when the intent carries a
 * "show_header" extra. The CalendarView is looked up from the layout, and then the local variable
 * is reassigned to a new CalendarView.
 */
package mk.forward.orthocal.lite;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

public class ShowCalendar extends Activity
{
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		setContentView(R.layout.calendar);
		ImageView h = (ImageView) findViewById(R.id.calendar_header);
		// Only the presence of the extra counts, so any value, even "false", shows the header.
		if (getIntent().hasExtra("show_header"))
		{
			h.setVisibility(View.VISIBLE);
		}
		else
		{
			h.setVisibility(View.GONE);
		}
		@SuppressWarnings("unused")
		CalendarView view = (CalendarView) findViewById(R.id.calendar);
		view = new CalendarView(ShowCalendar.this);
	}
}
