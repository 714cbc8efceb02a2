/*
 * Robolectric tests of the dashboard: which activity each tile, the search action and the reminder
 * footer start, and the popup menu's About and Exit items. A new Dashboard is built and set up for
 * each test. click returns the next started intent, or null when the click started none.
 */
package mk.forward.orthocal.lite;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;
import java.text.SimpleDateFormat;
import java.util.Date;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class DashboardTest {
	ActivityController<Dashboard> c = Robolectric.buildActivity(Dashboard.class).setup();
	Dashboard d = c.get();

	Intent click(int id) {
		d.findViewById(id).performClick();
		return shadowOf(d).getNextStartedActivity();
	}

	String screen(int id) {
		return click(id).getComponent().getClassName();
	}

	@Test public void tilesSearchAndFooter() {
		Intent i = click(R.id.dash1);
		assertEquals(ShowCalendar.class.getName(), i.getComponent().getClassName());
		assertEquals("true", i.getStringExtra("show_header"));
		assertEquals(Prayerbook.class.getName(), screen(R.id.dash2));
		assertEquals(Catechesis.class.getName(), screen(R.id.dash4));
		// This tile starts nothing and shows an alert instead.
		assertNull(click(R.id.dash5));
		assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
		ShadowAlertDialog.getLatestAlertDialog().dismiss();

		View box = d.findViewById(R.id.search_box);
		assertEquals(View.GONE, box.getVisibility());
		// The search button toggles the search box between gone and visible.
		click(R.id.dashboard_search);
		assertEquals(View.VISIBLE, box.getVisibility());
		click(R.id.search_button);
		// An empty search term only shows this toast.
		assertEquals("Мора да внесете поим за пребарување.", ShadowToast.getTextOfLatestToast());
		((TextView) d.findViewById(R.id.search_edittext)).setText("Божиќ");
		// A non-empty term starts no activity and shows an alert.
		assertNull(click(R.id.search_button));
		assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
		click(R.id.dashboard_search);
		assertEquals(View.GONE, box.getVisibility());

		// the footer counts the reminders stored for today (zero-padded yyyy-MM-dd)
		View footer = d.findViewById(R.id.footer_reminders);
		assertEquals(View.GONE, footer.getVisibility());
		DataBaseHelper db = new DataBaseHelper(d);
		db.openDataBase();
		db.insertReminder("", "", "", "", new SimpleDateFormat("yyyy-MM-dd").format(new Date()), "23:59", "false");
		db.close();
		// Pausing and resuming makes the dashboard count today's reminders again.
		c.pause().resume();
		assertEquals(View.VISIBLE, footer.getVisibility());
		assertEquals("1", ((TextView) d.findViewById(R.id.reminder_count)).getText().toString());
		i = click(R.id.footer_reminders);
		assertEquals(Agenda.class.getName(), i.getComponent().getClassName());
		// Here the agenda extra is the string agenda, not a boolean.
		assertEquals("agenda", i.getStringExtra("agenda"));
	}

	@Test public void menuAboutAndExit() {
		ViewGroup items = menu();
		assertEquals(2, items.getChildCount());
		assertEquals("ЗА АПЛИКАЦИЈАТА", title(items, 0));
		assertEquals("ИЗЛЕЗ", title(items, 1));
		items.getChildAt(0).performClick();
		// Choosing an item closes the popup.
		assertFalse(popup().isShowing());
		Intent i = shadowOf(d).getNextStartedActivity();
		About about = Robolectric.buildActivity(About.class, i).setup().get();
		// The versionName of the app under test.
		assertEquals("1.0", ((TextView) about.findViewById(R.id.version_name)).getText().toString());

		assertFalse(d.isFinishing());
		menu().getChildAt(1).performClick();
		// The second item, ИЗЛЕЗ, finishes the dashboard.
		assertTrue(d.isFinishing());
	}

	PopupWindow popup() {
		// The popup most recently created in the test application.
		return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
	}

	ViewGroup menu() {
		click(R.id.dashboard_menu);
		assertTrue(popup().isShowing());
		// The tracks container holds the item views in the order they were added.
		return (ViewGroup) popup().getContentView().findViewById(R.id.tracks);
	}

	String title(ViewGroup items, int pos) {
		return ((TextView) items.getChildAt(pos).findViewById(R.id.tv_title)).getText().toString();
	}
}
