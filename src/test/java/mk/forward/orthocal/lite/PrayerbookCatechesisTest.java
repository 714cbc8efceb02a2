/*
 * Checks that the Prayerbook and Catechesis list screens each open one detail screen per row, and
 * that each detail screen shows exactly its type's database rows in table order. open() taps a row
 * and builds the activity the tap asked for. texts() reads the visible TextViews of a container.
 * rows() rebuilds the expected texts from the database the app installs, so each check compares
 * the screen with the table.
 */
package mk.forward.orthocal.lite;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import java.util.*;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PrayerbookCatechesisTest {

	/** Taps row i of the screen's list and starts the screen it asks for. */
	static Activity open(Activity list, int i, Class<? extends Activity> screen) {
		ListView lv = (ListView) list.findViewById(R.id.lv);
		// performItemClick needs a row view; getView with a null convertView builds a fresh one,
		// and position and id are both i.
		lv.performItemClick(lv.getAdapter().getView(i, null, lv), i, i);
		// Under Robolectric the tap only records the intent, so the next screen is built from it
		// explicitly.
		Intent next = shadowOf(list).getNextStartedActivity();
		assertEquals(screen.getName(), next.getComponent().getClassName());
		return Robolectric.buildActivity(screen, next).setup().get();
	}

	/** The visible texts of a column, in order. */
	static List<String> texts(ViewGroup g) {
		List<String> t = new ArrayList<String>();
		for (int i = 0; i < g.getChildCount(); i++) {
			View v = g.getChildAt(i);
			// Views that are not visible are skipped, so hidden name slots do not count as text.
			if (v instanceof TextView && v.getVisibility() == View.VISIBLE)
				t.add(((TextView) v).getText().toString());
		}
		return t;
	}

	/** Name (where kept) and text of each database row of this type, in table order. */
	static List<String> rows(boolean prayers, String type, boolean named) throws Exception {
		DataBaseHelper db = new DataBaseHelper(RuntimeEnvironment.getApplication());
		db.createDataBase();
		db.openDataBase();
		// Per the reads below, column 1 holds the type, column 2 the name and column 3 the text.
		Cursor c = prayers ? db.getAllPrayers() : db.getAllCatechesis();
		List<String> t = new ArrayList<String>();
		while (c.moveToNext())
			if (c.getString(1).equals(type)) {
				// A blank or whitespace-only name is left out, while the text is always added.
				if (named && c.getString(2).trim().length() > 0) t.add(c.getString(2));
				t.add(c.getString(3));
			}
		db.close();
		return t;
	}

	@Test
	public void prayerBookOpensEachGroupWithItsPrayersAndTitleImage() throws Exception {
		Activity book = Robolectric.buildActivity(Prayerbook.class).setup().get();
		String[] types = { "morning", "evening", "throughout", "before", "after" };
		assertEquals(types.length, ((ListView) book.findViewById(R.id.lv)).getCount());
		Set<Integer> titles = new HashSet<Integer>();
		for (int i = 0; i < types.length; i++) {
			Activity prayer = open(book, i, Prayer.class);
			List<String> expected = rows(true, types[i], true);
			// At least four entries are required for each group before the column's third child is
			// checked for the separator image.
			assertTrue(expected.size() >= 4);
			ViewGroup ll = (ViewGroup) prayer.findViewById(R.id.prayers_ll);
			assertEquals(expected, texts(ll));
			assertEquals(R.drawable.prayerbook_entry_separator,
					shadowOf(((ImageView) ll.getChildAt(2)).getDrawable()).getCreatedFromResId());
			// Title background resource ids go into a set; five distinct ids with no top_menu_bg
			// mean each group shows its own title image.
			titles.add(shadowOf(prayer.findViewById(R.id.prayers_title).getBackground()).getCreatedFromResId());
		}
		assertEquals(types.length, titles.size());
		assertFalse(titles.contains(R.drawable.top_menu_bg));
	}

	@Test
	public void catechesisOpensEachTopicWithItsEntries() throws Exception {
		Activity cat = Robolectric.buildActivity(Catechesis.class).setup().get();
		String[] types = { "samvolot", "zapovedi", "blazenstva", "vencavanje", "krsniot", "upokoenite", "metanii" };
		ListView lv = (ListView) cat.findViewById(R.id.lv);
		assertEquals(types.length, lv.getCount());
		for (int i = 0; i < types.length; i++) {
			Activity entry = open(cat, i, CatechesisEntry.class);
			// Only index 1, zapovedi, is compared with names included; the other topics are
			// compared on text alone.
			List<String> expected = rows(false, types[i], i == 1);
			assertFalse(expected.isEmpty());
			assertEquals(expected, texts((ViewGroup) entry.findViewById(R.id.catechesis_ll)));
			// The entry's title must equal the list label at the same position.
			assertEquals(lv.getItemAtPosition(i),
					((TextView) entry.findViewById(R.id.catechesis_title)).getText().toString());
		}
		// Shows that zapovedi really has non-blank names, so the named comparison above is
		// meaningful.
		assertTrue(rows(false, "zapovedi", true).size() > rows(false, "zapovedi", false).size());
	}
}
