/*
 * Drives the Pascha flow from the dashboard. Tapping dash3 opens a year-wheel dialog, and OK
 * starts Paschalion with the chosen year in the "year" extra. The test checks that the wheel
 * starts on the current year and compares Paschalion's date with an independent Julian Pascha
 * computation. It then drags the wheel to another year, where OK starts nothing and shows the lite
 * alert, and last checks that Cancel closes the dialog without starting anything.
 */
package mk.forward.orthocal.lite;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.MotionEvent;
import android.widget.TextView;
import java.time.LocalDate;
import java.util.Calendar;
import kankan.wheel.widget.WheelView;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class PaschalionTest {
	/**
	 * Each test instance gets its own Dashboard, and open() clicks on it.
	 */
	Dashboard d = Robolectric.buildActivity(Dashboard.class).setup().get();

	Dialog open() {
		d.findViewById(R.id.dash3).performClick();
		Dialog dlg = ShadowDialog.getLatestDialog();
		assertTrue(dlg.isShowing());
		return dlg;
	}

	/**
	 * Builds a synthetic touch at x=50 with the given action and y, and dispatches it straight to
	 * the wheel.
	 */
	static void touch(WheelView w, int action, float y) {
		w.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, 50, y, 0));
	}

	@Test public void paschaDialog() {
		int year = Calendar.getInstance().get(Calendar.YEAR);
		Dialog dlg = open();
		WheelView w = (WheelView) dlg.findViewById(R.id.year_wheel);
		// Item index grows as the year falls, with index 2999 - Y for year Y; e.g. 2026 sits at
		// index 973.
		assertEquals(2999 - year, w.getCurrentItem());
		dlg.findViewById(R.id.button_ok).performClick();
		assertFalse(dlg.isShowing());
		Intent i = shadowOf(d).getNextStartedActivity();
		assertEquals("" + year, i.getStringExtra("year"));
		Paschalion p = Robolectric.buildActivity(Paschalion.class, i).setup().get();
		// Julian Pascha (Meeus), +13 days to the civil date
		int a = year % 4, b = year % 7, c = year % 19, e = (19 * c + 15) % 30, f = (2 * a + 4 * b - e + 34) % 7;
		// (e+f+114)/31 gives the Julian month and the remainder plus one gives the day, then 13
		// days move it to the civil calendar; for 2026: a=2, b=3, c=12, e=3, f=5, 122 gives March
		// 30, plus 13 gives April 12.
		LocalDate easter = LocalDate.of(year, (e + f + 114) / 31, (e + f + 114) % 31 + 1).plusDays(13);
		// Expected text is the month name from parseMonthMK followed by a zero-padded two-digit
		// day.
		assertEquals(new Model(p).parseMonthMK(easter.getMonthValue()) + String.format(" %02d", easter.getDayOfMonth()),
				((TextView) p.findViewById(R.id.text_date)).getText().toString());
		assertTrue(((TextView) p.findViewById(R.id.text_year)).getText().toString().contains("" + year));
		p.findViewById(R.id.back_to_dash).performClick();
		assertTrue(p.isFinishing());

		// a drag upwards moves the wheel to earlier years: the lite alert
		dlg = open();
		w = (WheelView) dlg.findViewById(R.id.year_wheel);
		touch(w, MotionEvent.ACTION_DOWN, 200);
		touch(w, MotionEvent.ACTION_MOVE, 150);
		touch(w, MotionEvent.ACTION_MOVE, 60);
		touch(w, MotionEvent.ACTION_UP, 60);
		// A larger index than the current year's means the wheel now shows an earlier year.
		assertTrue(w.getCurrentItem() > 2999 - year);
		dlg.findViewById(R.id.button_ok).performClick();
		assertNull(shadowOf(d).getNextStartedActivity());
		assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());

		dlg = open();
		dlg.findViewById(R.id.button_cancel).performClick();
		assertFalse(dlg.isShowing());
		assertNull(shadowOf(d).getNextStartedActivity());
	}
}
