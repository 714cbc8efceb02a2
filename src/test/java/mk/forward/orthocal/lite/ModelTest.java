/*
 * Checks Model's calendar helpers, using a Robolectric activity as context. It covers movable
 * feasts computed from Pascha in both directions, the fast label for given dates, and month-name
 * lookups that must agree across three classes and serve as feast-database keys. It also covers
 * sorting row maps by a key and dismissing the lite alert. JUnit builds a new instance for each
 * test, so the activity and model fields are fresh every time.
 */
package mk.forward.orthocal.lite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class ModelTest {

	Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
	Model model = new Model(activity);

	@Test
	public void paschaAndMovableFeastsBothWays() {
		// Returned dates carry no leading zeros, e.g. "2026-4-12", yet dynamicHoliday below also
		// accepts the zero-padded "2026-04-04".
		assertEquals("2026-4-12", model.dynamicHolidayDate("p", 2026));
		assertEquals("2024-5-5", model.dynamicHolidayDate("p", 2024));
		assertEquals("2026-2-23", model.dynamicHolidayDate("c", 2026));
		assertEquals("2024-6-13", model.dynamicHolidayDate("a", 2024));
		assertEquals("p", model.dynamicHoliday("2026-4-12", 2026));
		assertEquals("l", model.dynamicHoliday("2026-04-04", 2026));
		assertEquals("v", model.dynamicHoliday("2024-4-28", 2024));
		assertEquals("d", model.dynamicHoliday("2024-6-24", 2024));
		// The day after Pascha gives "none", so a date must fall exactly on a listed feast to
		// match.
		assertEquals("none", model.dynamicHoliday("2026-4-13", 2026));
	}

	@Test
	public void fasts() {
		// The label depends on both the fast period and the weekday: Pascha and Bright Week lift
		// the Friday fast, and 2026-2-18, a Wednesday 53 days before Pascha, gets the
		// dairy-allowed label instead of a full fast.
		assertEquals("Нема пост", model.Fasts("2026-4-12", 2026)); // Pascha
		assertEquals("Велик пост", model.Fasts("2026-4-10", 2026)); // Great Friday
		assertEquals("Велик пост", model.Fasts("2026-3-4", 2026)); // Wednesday in Lent
		assertEquals("Нема пост", model.Fasts("2026-4-17", 2026)); // Friday of Bright Week
		assertEquals("Божиќен пост", model.Fasts("2026-12-1", 2026));
		assertEquals("Нема пост", model.Fasts("2026-10-13", 2026)); // Tuesday
		assertEquals("Пост (среда и петок)", model.Fasts("2026-10-14", 2026));
		assertEquals("Нема пост", model.Fasts("2026-02-04", 2026)); // Wednesday, -67
		assertEquals("Разрешено млечно", model.Fasts("2026-2-18", 2026));
		assertEquals("Петров пост", model.Fasts("2026-6-10", 2026));
		assertEquals("Пост", model.Fasts("2026-9-11", 2026));
	}

	@Test
	public void monthNamesAndLocalize() throws Exception {
		// each copy of the month list gives the key that finds a February feast
		DataBaseHelper db = DataBaseHelperTest.start();
		for (String february : new String[] { model.parseMonth(2), new SaveToCalendar().parseMonth(2), new FeastDetails().parseMonth(2) })
			assertEquals("Сретение Господово", DataBaseHelperTest.name(db.getStaticHoliday(february + " 15")));
		db.close();
		// A month outside 1..12 gives an empty string rather than an exception.
		assertEquals("", model.parseMonth(13));
		assertEquals("Мај", model.parseMonthMK(5));
		// localize puts the day first and swaps the English month name for the Macedonian one.
		assertEquals("15 Август", model.localize("August 15"));
	}

	@Test
	public void comparatorSortsByKey() {
		ArrayList<HashMap<String, String>> rows = new ArrayList<HashMap<String, String>>();
		for (String t : new String[] { "1700000300", "1700000100", "1700000200" }) {
			HashMap<String, String> row = new HashMap<String, String>();
			row.put("Timestamp", t);
			rows.add(row);
		}
		// MapComparator is an inner class, so it is built through the model instance; the rows
		// start out of order (300, 100, 200), so the first and last checks show a sort took place.
		Collections.sort(rows, model.new MapComparator("Timestamp"));
		assertEquals("1700000100", rows.get(0).get("Timestamp"));
		assertEquals("1700000300", rows.get(2).get("Timestamp"));
	}

	@Test
	public void liteAlertClosesOnOk() {
		// OK dismisses only the dialog: the looper is idled so the posted dismissal runs, and the
		// host activity keeps running.
		Model.showLiteAlert(activity);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(dialog.isShowing());
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(dialog.isShowing());
		assertFalse(activity.isFinishing());
	}
}
