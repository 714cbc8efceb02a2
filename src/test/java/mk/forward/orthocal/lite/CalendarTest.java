/*
 * Robolectric tests of the month calendar and the tab screen. monthCalendar opens ShowCalendar and
 * checks the header, today's mark and month stepping across a year, then taps January 7 and
 * follows the started intent into CalendarEntry. tabs builds MyCalendarTabs under plain shadows
 * and checks the current tab, the tab title colours and the activity each tab shows.
 */
package mk.forward.orthocal.lite;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.*;
import android.content.*;
import android.graphics.Color;
import android.os.Looper;
import android.view.View;
import android.widget.*;
import java.util.Calendar;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.*;
import org.robolectric.shadows.*;

@RunWith(RobolectricTestRunner.class)
public class CalendarTest {
	/**
	 * Macedonian month names, read by index m - 1.
	 */
	String[] mk = "Јануари Февруари Март Април Мај Јуни Јули Август Септември Октомври Ноември Декември".split(" ");
	Calendar now = Calendar.getInstance();
	/**
	 * Read once when the test instance is built, with m counted from 1.
	 */
	int y = now.get(Calendar.YEAR), m = now.get(Calendar.MONTH) + 1, d = now.get(Calendar.DAY_OF_MONTH);

	String text(Activity a, int id) { return ((TextView) a.findViewById(id)).getText().toString().trim(); }
	/**
	 * The resource id the view's background drawable was created from.
	 */
	int bg(View v) { return shadowOf(v.getBackground()).getCreatedFromResId(); }

	View cell(GridView g, String day) {
		// Idling the main looper lets the grid lay out its children first; null means no laid-out
		// cell has that text.
		shadowOf(Looper.getMainLooper()).idle();
		for (int i = 0; i < g.getChildCount(); i++)
			if (((TextView) g.getChildAt(i)).getText().toString().equals(day)) return g.getChildAt(i);
		return null;
	}

	@Test public void monthCalendar() {
		Activity a = Robolectric.buildActivity(ShowCalendar.class, new Intent().putExtra("show_header", "true")).setup().get();
		assertEquals(View.VISIBLE, a.findViewById(R.id.calendar_header).getVisibility());
		assertEquals(mk[m - 1], text(a, R.id.txtDay));
		GridView g = (GridView) a.findViewById(R.id.gridView1);
		assertEquals("" + y, text(a, R.id.txtYear));
		assertEquals(R.drawable.current_day, bg(cell(g, "" + d)));
		// Picks a day other than today: day 2 when today is the 1st, else day 1.
		assertEquals(R.drawable.dayinmonth, bg(cell(g, "" + (d == 1 ? 2 : 1))));
		// m backward steps leave the current year: in March, three steps reach December of the
		// previous year.
		for (int i = 0; i < m; i++) a.findViewById(R.id.imgLeft).performClick();
		assertEquals("Декември", text(a, R.id.txtDay));
		assertEquals("" + (y - 1), text(a, R.id.txtYear));
		a.findViewById(R.id.imgRight).performClick();
		assertEquals("Јануари", text(a, R.id.txtDay));
		assertEquals("" + y, text(a, R.id.txtYear));
		View c = cell(g, "7");
		g.performItemClick(c, g.getPositionForView(c), 0);
		Intent e = shadowOf(a).getNextStartedActivity();
		assertEquals(y + "-1-7", e.getStringExtra("feast_date"));
		assertEquals("January 7", e.getStringExtra("db_date"));
		assertEquals("true", e.getStringExtra("show_header"));
		Activity ce = Robolectric.buildActivity(CalendarEntry.class, e).setup().get();
		assertEquals("7 Јануари", text(ce, R.id.calendar_entry_date));
		assertEquals("Рождество Христово - Божиќ", text(ce, R.id.calendar_entry_name));
	}

	/**
	 * These empty shadows, listed in the tabs test's Config, add no behaviour of their own, so
	 * calls on the tab classes run their framework code.
	 */
	@Implements(TabHost.class) public static class PlainTabHost extends ShadowViewGroup {}
	@Implements(TabHost.TabSpec.class) public static class PlainTabSpec {}
	@Implements(TabActivity.class) public static class PlainTabActivity extends ShadowActivity {}
	@Implements(ActivityGroup.class) public static class PlainActivityGroup extends ShadowActivity {}
	/**
	 * Answers false for every intent, so started activities are not handled as sandbox activities.
	 */
	@Implements(className = "android.app.sdksandbox.sandboxactivity.SdkSandboxActivityAuthority", isInAndroidSdk = false)
	public static class NoSdkSandboxActivity {
		@Implementation protected static boolean isSdkSandboxActivityIntent(Context c, Intent i) { return false; }
	}

	/**
	 * Checks the current tab index, each tab title colour (#FAFAFA when selected, #202020
	 * otherwise) and the selected tab's tab_icon background.
	 */
	void colored(TabHost h, int on) {
		assertEquals(on, h.getCurrentTab());
		for (int i = 0; i < 3; i++) {
			View v = h.getTabWidget().getChildTabViewAt(i);
			assertEquals(Color.parseColor(i == on ? "#FAFAFA" : "#202020"), ((TextView) v.findViewById(android.R.id.title)).getCurrentTextColor());
			if (i == on) assertEquals(R.drawable.tab_icon, bg(v));
		}
	}

	@Config(shadows = { PlainTabHost.class, PlainTabSpec.class, PlainTabActivity.class, PlainActivityGroup.class, NoSdkSandboxActivity.class })
	@Test public void tabs() {
		TabActivity t = Robolectric.buildActivity(MyCalendarTabs.class).setup().get();
		colored(t.getTabHost(), 0);
		Activity day = t.getCurrentActivity();
		assertEquals(y + "-" + m + "-" + d, text(day, R.id.dateDisplay));
		assertEquals(d + " " + mk[m - 1], text(day, R.id.calendar_entry_date));
		t.getTabWidget().getChildTabViewAt(1).performClick();
		colored(t.getTabHost(), 1);
		assertTrue(t.getCurrentActivity() instanceof ShowCalendar);
		// Inside the tabs the calendar header is hidden.
		assertEquals(View.GONE, t.getCurrentActivity().findViewById(R.id.calendar_header).getVisibility());
		// The agenda extra set to true opens the third tab, index 2.
		t = Robolectric.buildActivity(MyCalendarTabs.class, new Intent().putExtra("agenda", true)).setup().get();
		colored(t.getTabHost(), 2);
		assertTrue(t.getCurrentActivity() instanceof Agenda);
	}
}
