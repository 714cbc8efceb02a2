/*
 * Draws a month calendar: a header with the Macedonian month name and year, arrows that step one
 * month back or forward, and a GridView of day cells. The month field is the shared state. The
 * arrows move it, and refresh rewrites the header and the count of blank leading cells. The inner
 * adapter reads both to count and draw cells. Tapping a day starts CalendarEntry with that date in
 * two forms.
 */
package mk.forward.orthocal.lite;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.Calendar;

/*
 * Month calendar: month name and year with arrows to the previous and next month, and the
 * month's days in a 7-column grid (Monday first) with today marked. A tapped day opens CalendarEntry.
 */
public class CalendarView extends LinearLayout
{
	private static final int[] MONTHS = { R.string.januarymk, R.string.februarymk, R.string.marchmk, R.string.aprilmk,
			R.string.maymk, R.string.junemk, R.string.julymk, R.string.augustmk, R.string.septembermk,
			R.string.octobermk, R.string.novembermk, R.string.decembermk };

	private Calendar month = Calendar.getInstance(); // first day of the shown month
	private int offset; // empty cells before the 1st
	private TextView txtDay;
	private TextView txtYear;
	private DaysAdapter adapter = new DaysAdapter();

	public CalendarView(Context context)
	{
		super(context);
		init();
	}

	public CalendarView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		init();
	}

	private void init()
	{
		setOrientation(VERTICAL);
		LayoutInflater.from(getContext()).inflate(R.layout.monthtop, this, true);
		txtDay = (TextView) findViewById(R.id.txtDay);
		txtYear = (TextView) findViewById(R.id.txtYear);
		// Pinning the day to 1 keeps month steps from clamping to a shorter month's last day, and
		// makes DAY_OF_WEEK give the weekday of the 1st, which refresh turns into the offset.
		month.set(Calendar.DAY_OF_MONTH, 1);

		findViewById(R.id.imgLeft).setOnClickListener(new View.OnClickListener()
		{
			public void onClick(View v)
			{
				// Calendar.add rolls the year, so January steps back to December of the previous
				// year.
				month.add(Calendar.MONTH, -1);
				refresh();
			}
		});
		findViewById(R.id.imgRight).setOnClickListener(new View.OnClickListener()
		{
			public void onClick(View v)
			{
				month.add(Calendar.MONTH, 1);
				refresh();
			}
		});

		GridView grid = (GridView) findViewById(R.id.gridView1);
		grid.setAdapter(adapter);
		grid.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{
			public void onItemClick(AdapterView<?> parent, View view, int position, long id)
			{
				int m = month.get(Calendar.MONTH) + 1;
				// Cells before offset are reported disabled, so a tapped day is position - offset
				// + 1; with offset 2, position 2 is the 1st.
				int day = position - offset + 1;
				Intent i = new Intent(getContext(), CalendarEntry.class);
				// Unpadded yyyy-M-d, e.g. 2025-1-7; db_date uses the English month name from
				// Model.parseMonth, e.g. January 7.
				i.putExtra("feast_date", month.get(Calendar.YEAR) + "-" + m + "-" + day);
				i.putExtra("db_date", new Model(getContext()).parseMonth(m) + " " + day);
				i.putExtra("show_header", "true");
				getContext().startActivity(i);
			}
		});
		refresh();
	}

	private void refresh()
	{
		txtDay.setText(MONTHS[month.get(Calendar.MONTH)]);
		txtYear.setText(String.valueOf(month.get(Calendar.YEAR)));
		// Example: a month whose 1st is a Wednesday (DAY_OF_WEEK 4) gets (4 + 5) % 7 = 2 blank
		// cells, for Monday and Tuesday.
		offset = (month.get(Calendar.DAY_OF_WEEK) + 5) % 7; // Monday 0 .. Sunday 6
		adapter.notifyDataSetChanged();
	}

	private class DaysAdapter extends BaseAdapter
	{
		public int getCount()
		{
			// Blank cells plus the month's length, e.g. 2 + 31 = 33 cells.
			return offset + month.getActualMaximum(Calendar.DAY_OF_MONTH);
		}

		public Object getItem(int position)
		{
			return null;
		}

		public long getItemId(int position)
		{
			return position;
		}

		/**
		 * False makes the grid consult isEnabled per position, which disables the blank cells.
		 */
		@Override
		public boolean areAllItemsEnabled()
		{
			return false;
		}

		@Override
		public boolean isEnabled(int position)
		{
			return position >= offset;
		}

		public View getView(int position, View convertView, ViewGroup parent)
		{
			// Recycled cells keep the text and background of their last use, so each branch below
			// sets both.
			TextView cell = (TextView) convertView;
			if (cell == null)
			{
				cell = new TextView(getContext());
				// 44 dp in pixels, e.g. 88 px at density 2.
				cell.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
						(int) (44 * getResources().getDisplayMetrics().density)));
				cell.setGravity(Gravity.CENTER);
				cell.setTextSize(16);
			}
			if (position < offset)
			{
				cell.setText("");
				cell.setBackgroundColor(Color.TRANSPARENT);
				return cell;
			}
			int day = position - offset + 1;
			// Read on every call, so the mark follows the current date.
			Calendar today = Calendar.getInstance();
			boolean isToday = today.get(Calendar.YEAR) == month.get(Calendar.YEAR)
					&& today.get(Calendar.MONTH) == month.get(Calendar.MONTH) && today.get(Calendar.DAY_OF_MONTH) == day;
			cell.setText(String.valueOf(day));
			cell.setBackgroundResource(isToday ? R.drawable.current_day : R.drawable.dayinmonth);
			cell.setTextColor(isToday ? Color.WHITE : Color.parseColor("#202020"));
			return cell;
		}
	}
}
