/*
 * Exercises the reminder flow across SaveToCalendar and its contact dialog, SavedEntry, Agenda,
 * and both DataBaseHelper and DBAdapter. Each click helper idles the main looper so posted work
 * runs, contactDialog also drains AsyncTask's serial executor, and saved() follows the last
 * started intent into SavedEntry. The tests cover validation toasts, the local save, the
 * calendar-editor path that stores only after RESULT_OK, update and delete from SavedEntry, and
 * Agenda's filtered, ordered list. db() opens a new helper on each call, and the tests rely on it
 * seeing rows that the screens wrote.
 */
package mk.forward.orthocal.lite;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.*;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.os.AsyncTask;
import android.os.Looper;
import android.provider.ContactsContract;
import android.widget.*;

import java.text.DateFormatSymbols;
import java.text.SimpleDateFormat;
import java.util.*;
import java.util.concurrent.FutureTask;

import mk.forward.orthocal.lite.stubs.ContactsStandIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.*;

@RunWith(RobolectricTestRunner.class)
public class RemindersTest {

	static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	static void click(Activity a, int id) {
		a.findViewById(id).performClick();
		idle();
	}

	static DataBaseHelper db() throws Exception {
		DataBaseHelper h = new DataBaseHelper(RuntimeEnvironment.getApplication());
		h.createDataBase();
		h.openDataBase();
		return h;
	}

	/**
	 * Formats today plus the given offset as yyyy-MM-dd via %tF; e.g. offset 2 from 2026-12-30
	 * gives 2027-01-01.
	 */
	static String day(int offset) {
		Calendar c = Calendar.getInstance();
		c.add(Calendar.DATE, offset);
		return String.format("%tF", c);
	}

	/**
	 * Registers ContactsStandIn under the contacts authority, so contact queries during the test
	 * reach it.
	 */
	static ContactsStandIn contacts() {
		return Robolectric.setupContentProvider(ContactsStandIn.class, ContactsContract.AUTHORITY);
	}

	/** Taps the contact button, waits for GetContacts, returns the contact dialog. */
	static Dialog contactDialog(Activity a) throws Exception {
		click(a, R.id.contact_list);
		// Queues a no-op behind GetContacts on the serial executor; waiting on it ensures the
		// background work has ended, and the idle then delivers the dialog it posts.
		FutureTask<Void> after = new FutureTask<Void>(() -> null);
		AsyncTask.SERIAL_EXECUTOR.execute(after);
		after.get();
		idle();
		return ShadowDialog.getLatestDialog();
	}

	static void type(Dialog d, String name) {
		((EditText) d.findViewById(R.id.manual_contact_entry)).setText(name);
		d.findViewById(R.id.manual_button).performClick();
		idle();
	}

	/**
	 * The time goes through the picker's own OK button, so the activity's listener fills
	 * time_text.
	 */
	static void setTime(Activity a, int h, int m) {
		click(a, R.id.time_button);
		TimePickerDialog t = (TimePickerDialog) ShadowDialog.getLatestDialog();
		t.updateTime(h, m);
		press(t, DialogInterface.BUTTON_POSITIVE);
	}

	static void press(AlertDialog d, int button) {
		d.getButton(button).performClick();
		idle();
	}

	/**
	 * Gives null when validation stops the save before any confirm dialog, provided no alert was
	 * shown earlier in the test.
	 */
	static AlertDialog save(Activity a) {
		click(a, R.id.save);
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	/** Follows the screen's last start to SavedEntry. */
	static SavedEntry saved(Activity a) {
		Intent i = shadowOf(a).getNextStartedActivity();
		assertEquals(SavedEntry.class.getName(), i.getComponent().getClassName());
		return Robolectric.buildActivity(SavedEntry.class, i).setup().get();
	}

	/**
	 * Accepts an Activity or a plain View, because list rows need findViewById called on the row.
	 */
	static List<String> texts(Object v, int... ids) {
		List<String> t = new ArrayList<String>();
		for (int id : ids)
			t.add(((TextView) (v instanceof Activity ? ((Activity) v).findViewById(id) : ((android.view.View) v).findViewById(id))).getText().toString());
		return t;
	}

	static List<String> shown(SavedEntry s) {
		List<String> t = texts(s, R.id.saved_entry_date, R.id.saved_entry_holiday, R.id.saved_entry_contact, R.id.saved_entry_note, R.id.saved_entry_reminder);
		t.add("" + ((CheckBox) s.findViewById(R.id.saved_yearly)).isChecked());
		return t;
	}

	@Test
	public void newReminderPicksContactRefusesEmptyAndIsShown() throws Exception {
		ContactsStandIn phone = contacts();
		phone.addContact("lk-m", 7, "Марија", "070111222", null);
		phone.addContact("lk-a", 3, "Ана", "070333444", null);
		SaveToCalendar a = Robolectric.buildActivity(SaveToCalendar.class).setup().get();
		Calendar now = Calendar.getInstance();
		String feast = "";
		// The expected feast is looked up under "<English month> <day>" for today; the last
		// matching row wins, and it stays empty if none matches.
		Cursor c = db().getStaticHoliday(new DateFormatSymbols(Locale.ENGLISH).getMonths()[now.get(Calendar.MONTH)] + " " + now.get(Calendar.DATE));
		while (c.moveToNext()) feast = c.getString(1);
		assertEquals(day(0), text(a, R.id.saveto_entry_date));
		assertEquals(feast, text(a, R.id.saveto_entry_holiday));

		// Without a contact, save shows a toast and no dialog.
		assertNull(save(a));
		assertEquals("Мода да изберете контакт.", ShadowToast.getTextOfLatestToast());
		Dialog d = contactDialog(a);
		ListView lv = (ListView) d.findViewById(R.id.lv);
		// Ана comes first even though it was added second.
		assertEquals(2, lv.getChildCount());
		assertEquals("Ана", ((TextView) lv.getChildAt(0).findViewById(R.id.person_name)).getText().toString());
		// A blank name is refused with a toast, while " Петар " is accepted trimmed and the dialog
		// closes.
		type(d, " ");
		assertEquals("Ве молиме внесете име, или изберете некој од контактите.", ShadowToast.getTextOfLatestToast());
		type(d, " Петар ");
		assertFalse(d.isShowing());
		assertEquals("Петар", text(a, R.id.saveto_entry_contact));
		d = contactDialog(a);
		lv = (ListView) d.findViewById(R.id.lv);
		// Tapping the second row picks Марија and replaces the typed name.
		lv.getChildAt(1).findViewById(R.id.person_name).performClick();
		assertEquals("Марија", text(a, R.id.saveto_entry_contact));

		assertNull(save(a));
		assertEquals("Мода да внесете порака.", ShadowToast.getTextOfLatestToast());
		((EditText) a.findViewById(R.id.saveto_entry_note)).setText("Честитај");
		setTime(a, 9, 5);
		// time_text shows hour and minute unpadded, while SavedEntry later shows "09:05".
		assertEquals("9:5", text(a, R.id.time_text));
		// The negative button stores the reminder without the phone calendar, then the screen
		// finishes and starts SavedEntry.
		press(save(a), DialogInterface.BUTTON_NEGATIVE);
		assertTrue(a.isFinishing());
		assertEquals(Arrays.asList(day(0), feast, "Марија", "Честитај", "09:05", "false"), shown(saved(a)));
		c = db().getAllReminders();
		assertTrue(c.moveToFirst());
		// Column 2 holds the picked contact's id, 7 for Марија, rather than the name.
		assertEquals("7", c.getString(2));
	}

	@Test
	public void addingToThePhoneCalendarSendsTheEditorIntentAndStoresOnItsResult() throws Exception {
		contacts();
		SaveToCalendar a = Robolectric.buildActivity(SaveToCalendar.class).setup().get();
		type(contactDialog(a), "Петар");
		((EditText) a.findViewById(R.id.saveto_entry_note)).setText("Ручек");
		// Ticking yearly adds FREQ=YEARLY to the editor intent and stores "true".
		a.findViewById(R.id.saveto_yearly).performClick();
		setTime(a, 18, 30);
		// The positive button starts an ACTION_EDIT event intent for result instead of saving
		// right away.
		press(save(a), DialogInterface.BUTTON_POSITIVE);
		Intent e = shadowOf(a).getNextStartedActivityForResult().intent;
		assertEquals(Intent.ACTION_EDIT, e.getAction());
		assertEquals("vnd.android.cursor.item/event", e.getType());
		// beginTime is today at 18:30 in the default time zone, in epoch milliseconds.
		assertEquals(new SimpleDateFormat("yyyy-MM-dd HH:mm").parse(day(0) + " 18:30").getTime(), e.getLongExtra("beginTime", 0));
		String feast = text(a, R.id.saveto_entry_holiday);
		assertEquals(Arrays.asList(feast, "Ручек", "FREQ=YEARLY"), Arrays.asList(e.getStringExtra("title"), e.getStringExtra("description"), e.getStringExtra("rrule")));
		// Nothing is stored yet; the RESULT_OK passed back below triggers the insert and opens
		// SavedEntry.
		assertEquals(0, db().remindersLength());
		shadowOf(a).receiveResult(e, Activity.RESULT_OK, null);
		assertEquals(Arrays.asList(day(0), feast, "Петар", "Ручек", "18:30", "true"), shown(saved(a)));
	}

	@Test
	public void savedEntryUpdatesThroughSaveToCalendarAndDeletesAfterAsking() throws Exception {
		// insertReminder takes name, contact id, feast, note, date, time and yearly flag; shown()
		// reads date, feast, contact, note, time and yearly.
		long id = db().insertReminder("Ана", "3", "Св. Никола", "Јави се", "2030-12-19", "08:15", "true");
		SavedEntry s = Robolectric.buildActivity(SavedEntry.class, new Intent().putExtra("reminder_id", "" + id)).setup().get();
		assertEquals(Arrays.asList("2030-12-19", "Св. Никола", "Ана", "Јави се", "08:15", "true"), shown(s));
		// Update reopens SaveToCalendar filled from the same reminder, including the checked
		// yearly box.
		click(s, R.id.update);
		SaveToCalendar u = Robolectric.buildActivity(SaveToCalendar.class, shadowOf(s).getNextStartedActivity()).setup().get();
		assertEquals(Arrays.asList("2030-12-19", "Св. Никола", "Ана", "Јави се", "08:15"), texts(u, R.id.saveto_entry_date,
				R.id.saveto_entry_holiday, R.id.saveto_entry_contact, R.id.saveto_entry_note, R.id.time_text));
		assertTrue(((CheckBox) u.findViewById(R.id.saveto_yearly)).isChecked());
		((EditText) u.findViewById(R.id.saveto_entry_note)).setText("Однеси подарок");
		// This click clears yearly, since the box was filled as checked.
		u.findViewById(R.id.saveto_yearly).performClick();
		setTime(u, 20, 0);
		// Without any dialog button being pressed, the update saves and starts SavedEntry.
		click(u, R.id.save);
		s = saved(u);
		assertEquals(Arrays.asList("2030-12-19", "Св. Никола", "Ана", "Однеси подарок", "20:00", "false"), shown(s));
		click(s, R.id.delete);
		AlertDialog q = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Are you sure you want to delete this reminder?", shadowOf(q).getMessage());
		// The row still exists while the confirmation is open; only the positive button deletes
		// it.
		assertEquals(1, db().remindersLength());
		press(q, DialogInterface.BUTTON_POSITIVE);
		assertTrue(s.isFinishing());
		assertEquals(0, db().remindersLength());
	}

	@Test
	public void agendaListsComingRemindersSortedAndOpensOne() throws Exception {
		DataBaseHelper h = db();
		int y = Calendar.getInstance().get(Calendar.YEAR);
		// Four rows: today+10, a yearly one from two years back, a one-off from last year, and
		// today+2.
		h.insertReminder("Ана", "3", "Десет", "a", day(10), "10:00", "false");
		h.insertReminder("Марија", "7", "Годишно", "b", (y - 2) + "-03-07", "09:00", "true");
		h.insertReminder("Петар", "0", "Минато", "c", (y - 1) + "-05-05", "09:00", "false");
		long two = h.insertReminder("Јован", "0", "Два", "d", day(2), "10:00", "false");
		Agenda a = Robolectric.buildActivity(Agenda.class).setup().get();
		ListView lv = (ListView) a.findViewById(R.id.lv);
		// Three rows are listed, since the one-off dated last year is left out.
		assertEquals(3, lv.getChildCount());
		assertEquals(Arrays.asList("Два", "Јован"), texts(lv.getChildAt(0), R.id.agenda_name_list, R.id.agenda_message_list));
		assertEquals("Десет", texts(lv.getChildAt(1), R.id.agenda_name_list).get(0));
		// The yearly row is expected on March 7 of next year, given in epoch seconds, listed after
		// the today+10 row.
		long next = new SimpleDateFormat("yyyy-MM-dd HH:mm").parse((y + 1) + "-03-07 09:00").getTime() / 1000;
		assertEquals(Arrays.asList("Mar/07", "Годишно", "" + next), texts(lv.getChildAt(2), R.id.agenda_date_list, R.id.agenda_name_list, R.id.timestamp));
		// Tapping the first row, dated today+2, passes its database id as a string extra.
		lv.getChildAt(0).performClick();
		assertEquals("" + two, shadowOf(a).getNextStartedActivity().getStringExtra("reminder_id"));
	}

	@Test
	public void dbAdapterKeepsItsOwnReminders() {
		// open() returns the adapter itself, so it can be chained onto the constructor.
		DBAdapter d = new DBAdapter(RuntimeEnvironment.getApplication()).open();
		long a = d.insertReminder("Ана", "3", "Н", "x", "2030-01-07", "09:00", "true");
		long b = d.insertReminder("Марија", "7", "Б", "y", "2030-04-20", "10:00", "false");
		assertTrue(d.updateReminder(b, "Марија", "7", "Б", "z", "2030-04-21", "10:00", "false"));
		Cursor c = d.getReminder("" + b);
		assertTrue(c.moveToFirst());
		// In getReminder's cursor, column 4 is the note and column 5 the date.
		assertEquals(Arrays.asList("z", "2030-04-21"), Arrays.asList(c.getString(4), c.getString(5)));
		d.deleteReminder("" + a);
		// Deleting by string id leaves one row, and clearReminders then removes the rest.
		assertEquals(1, d.getAllReminders().getCount());
		d.clearReminders();
		assertEquals(0, d.remindersLength());
	}
}
