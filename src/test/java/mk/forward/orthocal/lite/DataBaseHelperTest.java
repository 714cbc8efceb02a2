/*
 * Robolectric tests of the bundled database through DataBaseHelper. The first test checks prayers,
 * feasts and a reminder that must survive closing and reopening. The second walks every holiday
 * row and checks one row per day of a year in order, followed by the movable feasts.
 */
package mk.forward.orthocal.lite;

import static org.junit.Assert.*;

import android.database.Cursor;

import java.text.SimpleDateFormat;
import java.util.*;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DataBaseHelperTest {

	/** Opens the database the way every screen does. */
	static DataBaseHelper start() throws Exception {
		DataBaseHelper db = new DataBaseHelper(RuntimeEnvironment.getApplication());
		db.createDataBase();
		db.openDataBase();
		db.getReadableDatabase();
		return db;
	}

	static String name(Cursor c) {
		// Requires exactly one row and returns its column 1.
		assertTrue(c.moveToFirst());
		assertEquals(1, c.getCount());
		return c.getString(1);
	}

	@Test
	public void freshInstallCopiesTheAssetAndASecondStartKeepsIt() throws Exception {
		DataBaseHelper db = start();
		int morning = 0;
		Cursor c = db.getAllPrayers();
		while (c.moveToNext())
			if (c.getString(1).equals("morning")) morning++;
		assertTrue(morning >= 2);
		assertEquals("Сретение Господово", name(db.getStaticHoliday("February 15")));
		assertTrue(name(db.getDynamicHolidayByTypex("p")).contains("Велигден"));
		// Written before close so the second start can show it was kept.
		db.insertReminder("Ана", "0", "Божиќ", "честитка", "2030-1-7", "09:00", "true");
		db.close();

		db = start();
		c = db.getAllReminders();
		assertTrue(c.moveToFirst());
		assertEquals("честитка", c.getString(4));
		assertEquals(1, db.remindersLength());
		db.close();
	}

	@Test
	public void everyDayHasOneRowInOrderAndEveryMovableFeastItsLetter() throws Exception {
		DataBaseHelper db = start();
		Cursor c = db.getAllStaticHolidays();
		SimpleDateFormat f = new SimpleDateFormat("MMMM d", Locale.ENGLISH);
		// 2024 is a leap year, so the walk expects 366 dated rows from January 1, including
		// February 29, ending in 2025.
		Calendar day = new GregorianCalendar(2024, Calendar.JANUARY, 1);
		List<String> letters = new ArrayList<String>();
		while (c.moveToNext()) {
			for (int i = 1; i < 7; i++)
				assertNotNull(c.getString(i));
			// A row with an empty date column is a movable feast; its letter is in column 4.
			if (c.getString(2).length() == 0) {
				letters.add(c.getString(4));
				assertTrue(c.getString(1).length() > 0 && c.getString(5).length() > 0);
				continue;
			}
			// Movable feast rows must all come after the dated rows.
			assertTrue(letters.isEmpty());
			assertEquals(f.format(day.getTime()), c.getString(2));
			// A day has a name exactly when column 5 is non-empty.
			assertEquals(c.getString(1).length() > 0, c.getString(5).length() > 0);
			day.add(Calendar.DAY_OF_YEAR, 1);
		}
		assertEquals(2025, day.get(Calendar.YEAR));
		assertEquals(Arrays.asList("c", "l", "v", "f", "p", "a", "t", "d"), letters);
		// a day's query finds that day only, not the days that start with it
		assertEquals("Рождество Христово - Божиќ", name(db.getStaticHoliday("January 7")));
		// January 1 has a row with an empty name; a prefix match would also return January 10 to
		// 19.
		assertEquals("", name(db.getStaticHoliday("January 1")));
		db.close();
	}
}
