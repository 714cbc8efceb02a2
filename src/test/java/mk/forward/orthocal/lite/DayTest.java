/*
 * Robolectric tests of the day view and the feast details screen. dayView steps through days by
 * buttons, swipes and the date picker, checking the unpadded date, the Macedonian date and the
 * fast. feastDetails opens FeastDetails from a movable and a fixed feast and checks its texts,
 * picture and the full-version alert.
 */
package mk.forward.orthocal.lite;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import java.util.Calendar;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class DayTest {
	Activity a;

	String text(int id) { return ((TextView) a.findViewById(id)).getText().toString().trim(); }
	void click(int id) { a.findViewById(id).performClick(); }
	boolean shown(int id) { return a.findViewById(id).getVisibility() == View.VISIBLE; }

	void day(String date, String fast) {
		assertEquals(date, text(R.id.dateDisplay));
		assertEquals(fast, text(R.id.calendar_entry_fast));
	}

	/**
	 * A horizontal drag at y 300: a down, four evenly spaced moves 20 ms apart and an up at 90 ms,
	 * so the gesture detector sees a fling.
	 */
	void swipe(float from, float to) {
		long t = 1000;
		a.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, from, 300, 0));
		for (int i = 1; i <= 4; i++)
			a.dispatchTouchEvent(MotionEvent.obtain(t, t + 20 * i, MotionEvent.ACTION_MOVE, from + (to - from) * i / 4, 300, 0));
		a.dispatchTouchEvent(MotionEvent.obtain(t, t + 90, MotionEvent.ACTION_UP, to, 300, 0));
	}

	Activity start(String feastDate, String dbDate) {
		Intent i = new Intent().putExtra("feast_date", feastDate).putExtra("db_date", dbDate);
		// With no feast date the activity gets an empty intent and shows today.
		return a = Robolectric.buildActivity(CalendarEntry.class, feastDate == null ? new Intent() : i).setup().get();
	}

	@Test
	public void dayView() {
		Calendar c = Calendar.getInstance();
		String today = c.get(Calendar.YEAR) + "-" + (c.get(Calendar.MONTH) + 1) + "-" + c.get(Calendar.DAY_OF_MONTH);
		start(null, null);
		assertEquals(today, text(R.id.dateDisplay));
		// Relies on the twelve month string ids being consecutive from januarymk.
		assertEquals(c.get(Calendar.DAY_OF_MONTH) + " " + a.getString(R.string.januarymk + c.get(Calendar.MONTH)), text(R.id.calendar_entry_date));
		assertNotEquals("N/A", text(R.id.calendar_entry_fast));

		start("2025-12-31", "December 31");
		assertEquals("31 Декември", text(R.id.calendar_entry_date));
		// Every December day falls in the Nativity fast.
		day("2025-12-31", "Божиќен пост");
		click(R.id.calendar_entry_next);
		// Stepping past December 31 rolls the year, and dates stay unpadded.
		day("2026-1-1", "Божиќен пост");
		assertEquals("1 Јануари", text(R.id.calendar_entry_date));
		// A leftward drag moves one day forward; each rightward drag moves one day back.
		swipe(400, 100);
		day("2026-1-2", "Божиќен пост");
		swipe(100, 400);
		swipe(100, 400);
		day("2025-12-31", "Божиќен пост");
		click(R.id.calendar_entry_previous);
		day("2025-12-30", "Божиќен пост");

		click(R.id.calendar_entry_pickdate_txt);
		DatePickerDialog d = (DatePickerDialog) ShadowDialog.getLatestDialog();
		// The month is 0-based, so 3 is April.
		d.updateDate(2012, 3, 7);
		d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		// Pascha 2012 fell on April 15, so April 7 is Lazarus Saturday, eight days before, inside
		// Great Lent's range of 48 to 1 days before Pascha.
		day("2012-4-7", "Велик пост");
		assertEquals("Лазарева сабота", text(R.id.calendar_entry_name));
		// The fixed feast of the same day fills the second name.
		assertEquals("Благовештение", text(R.id.calendar_entry_other_name));
		assertTrue(shown(R.id.calendar_entry_other_name) && shown(R.id.calendar_entry_other_details));
		click(R.id.calendar_entry_previous);
		day("2012-4-6", "Велик пост");
		// On a day without a second feast both fields are hidden.
		assertFalse(shown(R.id.calendar_entry_other_name) || shown(R.id.calendar_entry_other_details));
		click(R.id.calendar_entry_today_txt);
		assertEquals(today, text(R.id.dateDisplay));
	}

	@Test
	public void feastDetails() throws Exception {
		// Pascha 2012 plus 39 days is May 24, Ascension, which shares the day with a fixed feast.
		start("2012-5-24", "May 24");
		click(R.id.calendar_entry_name);
		a = Robolectric.buildActivity(FeastDetails.class, shadowOf(a).getNextStartedActivity()).setup().get();
		assertEquals("Спасовден - Вознесение Господово", text(R.id.feast_entry_name));
		assertEquals("24 Мај", text(R.id.feast_entry_date));
		assertTrue(text(R.id.calendar_entry_scriptures).startsWith("Четириесет дена"));
		assertEquals("Св. Кирил и Методиј", text(R.id.feast_entry_other_name));
		assertTrue(shown(R.id.feast_entry_other_name) && text(R.id.feast_entry_other_details).startsWith("Браќата"));

		// Points the August 28 row's picture at paschalion so the image check below has a known
		// drawable.
		DataBaseHelperTest.start().getWritableDatabase().execSQL("update holidays set picture = ? where date = ?", new Object[] { "paschalion", "August 28" });
		start("2026-8-28", "August 28");
		click(R.id.details_button);
		a = Robolectric.buildActivity(FeastDetails.class, shadowOf(a).getNextStartedActivity()).setup().get();
		assertTrue(text(R.id.feast_entry_name).startsWith("Успение"));
		assertEquals("28 Август", text(R.id.feast_entry_date));
		assertTrue(text(R.id.calendar_entry_scriptures).startsWith("Пресвета Богородица се"));
		assertFalse(shown(R.id.feast_entry_other_name));
		assertEquals(R.drawable.paschalion, shadowOf(((ImageView) a.findViewById(R.id.feast_image)).getDrawable()).getCreatedFromResId());
		click(R.id.feast_add_to_calendar);
		// Adding to the calendar only shows the full-version alert in this edition.
		assertTrue(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString().contains("полната верзија"));
	}
}
