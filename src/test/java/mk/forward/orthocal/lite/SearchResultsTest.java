/*
 * Checks SearchResults. A term from the starting intent or from the search box lists matching
 * feasts with this year's dates, and a tapped row opens CalendarEntry for that day. A blank term
 * gives a toast and leaves the previous list in place. The dashboard menu's popup either opens
 * About or closes the screen. rows() renders each adapter row to read its name and date, and
 * pascha() recomputes movable dates independently for comparison.
 */
package mk.forward.orthocal.lite;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import java.util.*;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SearchResultsTest {

	SearchResults search;

	/** Each listed row as "name date"; row i (if any) is tapped. */
	List<String> rows(int tap) {
		ListView lv = (ListView) search.findViewById(R.id.lv);
		List<String> t = new ArrayList<String>();
		for (int i = 0; i < lv.getCount(); i++) {
			View row = lv.getAdapter().getView(i, null, lv);
			t.add(((TextView) row.findViewById(R.id.holiday_name)).getText() + " "
					+ ((TextView) row.findViewById(R.id.holiday_feast_date)).getText());
			if (i == tap) row.findViewById(R.id.search_item).performClick();
		}
		return t;
	}

	/** Civil date of Pascha this year plus days: Julian March 22 + d + e, then 13 days on. */
	static String pascha(int days) {
		int y = Calendar.getInstance().get(Calendar.YEAR), d = (19 * (y % 19) + 15) % 30;
		// GregorianCalendar rolls day numbers past March's end; 35 is Julian March 22 plus the
		// 13-day shift, e.g. 2026: d=3, weekday term 5, day 43 of March gives April 12, and month
		// index 2 is March.
		Calendar p = new GregorianCalendar(y, 2, 35 + days + d + (2 * (y % 4) + 4 * (y % 7) - d + 34) % 7);
		// The result has no leading zeros, matching the date format the screen shows.
		return y + "-" + (p.get(Calendar.MONTH) + 1) + "-" + p.get(Calendar.DAY_OF_MONTH);
	}

	void menu(int item) {
		search.findViewById(R.id.dashboard_menu).performClick();
		// The popup is the latest one the application showed, and the child index within tracks
		// picks the entry.
		View popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
		((ViewGroup) popup.findViewById(R.id.tracks)).getChildAt(item).performClick();
	}

	@Test
	public void findsFeastsByNameOpensTheirDayAndSearchesAgain() {
		Intent start = new Intent().putExtra("search_term", "Христово");
		search = Robolectric.buildActivity(SearchResults.class, start).setup().get();
		String jan7 = Calendar.getInstance().get(Calendar.YEAR) + "-1-7";
		assertEquals(Arrays.asList("Рождество Христово - Божиќ " + jan7,
				"Велигден - Воскресение Христово " + pascha(0)), rows(0));
		Intent day = shadowOf(search).getNextStartedActivity();
		assertEquals(CalendarEntry.class.getName(), day.getComponent().getClassName());
		// The day screen gets the English-keyed db_date and the numeric feast_date.
		assertEquals("January 7", day.getStringExtra("db_date"));
		assertEquals(jan7, day.getStringExtra("feast_date"));

		TextView box = (TextView) search.findViewById(R.id.search_edittext);
		// Surrounding spaces and upper case still find Духовден, fifty days after Pascha.
		box.setText(" ДУХОВДЕН ");
		search.findViewById(R.id.search_button).performClick();
		assertEquals(Arrays.asList("Духовден " + pascha(50)), rows(-1));
		box.setText(" ");
		search.findViewById(R.id.search_button).performClick();
		assertEquals("Мора да внесете поим за пребарување.", ShadowToast.getTextOfLatestToast());
		// After the blank search the earlier single result stays listed.
		assertEquals(1, rows(-1).size());

		menu(0);
		assertEquals(About.class.getName(), shadowOf(search).getNextStartedActivity().getComponent().getClassName());
		assertFalse(search.isFinishing());
		// The second menu entry finishes the screen.
		menu(1);
		assertTrue(search.isFinishing());
	}
}
