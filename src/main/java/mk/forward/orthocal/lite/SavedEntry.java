/*
 * Shows one stored reminder chosen by the "reminder_id" extra and fills six text views and a
 * checkbox from the first matching cursor row. The update button hands the displayed values to
 * SaveToCalendar in edit mode, and the delete button asks for confirmation before removing the
 * row. Both paths finish this screen. The database helper is opened in onCreate and closed in
 * onDestroy.
 */
package mk.forward.orthocal.lite;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.SQLException;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import java.io.IOException;

public class SavedEntry extends Activity
{
	/**
	 * Stays empty when the intent has no "reminder_id" extra, and the lookup below is then run
	 * with "".
	 */
	private String reminder_id = "";
	private TextView date;
	private TextView holiday;
	private TextView contact;
	private TextView note;
	private TextView reminder;
	private TextView repetition;
	private CheckBox rep;
	/**
	 * Placeholder built without a context. It is replaced in onCreate, and onDestroy closes
	 * whichever helper is held at that time.
	 */
	private DataBaseHelper myDb = new DataBaseHelper(null);
	private Button delete;
	private Button update;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		setContentView(R.layout.saved_entry);
		date = (TextView) findViewById(R.id.saved_entry_date);
		holiday = (TextView) findViewById(R.id.saved_entry_holiday);
		contact = (TextView) findViewById(R.id.saved_entry_contact);
		note = (TextView) findViewById(R.id.saved_entry_note);
		reminder = (TextView) findViewById(R.id.saved_entry_reminder);
		repetition = (TextView) findViewById(R.id.saved_entry_repetition);
		rep = (CheckBox) findViewById(R.id.saved_yearly);
		update = (Button) findViewById(R.id.update);
		delete = (Button) findViewById(R.id.delete);

		if (getIntent().getStringExtra("reminder_id") != null)
		{
			reminder_id = getIntent().getStringExtra("reminder_id");
		}

		// The real helper needs this activity as its context, so it can only be built once the
		// activity exists.
		myDb = new DataBaseHelper(this);

		try
		{
			myDb.createDataBase();
		}
		catch (IOException ioe)
		{
			// A failed copy or creation is rethrown as an Error, so the screen never continues
			// without a database.
			throw new Error("Unable to create database");
		}

		try
		{
			myDb.openDataBase();
		}
		catch (SQLException sqle)
		{

			throw sqle;

		}

		myDb.getReadableDatabase();

		// Column positions used below: 1 contact, 3 holiday, 4 note, 5 date, 6 reminder, 7
		// repetition.
		Cursor c = myDb.getReminder(reminder_id);

		if (c.moveToFirst())
		{
			date.setText(c.getString(5));
			holiday.setText(c.getString(3));
			contact.setText(c.getString(1));
			note.setText(c.getString(4));
			reminder.setText(c.getString(6));
			repetition.setText(c.getString(7));

			// Only "true" or "false", in any letter case, changes the checkbox. Any other stored
			// value leaves it as the layout set it.
			if (c.getString(7).equalsIgnoreCase("true"))
			{
				rep.setChecked(true);
			}
			else if (c.getString(7).equalsIgnoreCase("false"))
			{
				rep.setChecked(false);
			}

		}
		// The cursor is closed before the listeners exist, so they read the text views rather than
		// the database.
		c.close();

		update.setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View v)
			{

				// The editor gets the texts as shown, including the raw repetition string. This
				// screen finishes so that going back does not show the entry as it was before
				// editing.
				Intent i = new Intent(SavedEntry.this, SaveToCalendar.class);
				i.putExtra("updating", true);
				i.putExtra("reminder_id", reminder_id);
				i.putExtra("holiday", holiday.getText().toString());
				i.putExtra("contact", contact.getText().toString());
				i.putExtra("note", note.getText().toString());
				i.putExtra("reminder", reminder.getText().toString());
				i.putExtra("repetition", repetition.getText().toString());
				i.putExtra("feast_date", date.getText().toString());
				startActivity(i);
				finish();

			}
		});

		delete.setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				deleteReminder(reminder_id);
			}

		});

	}

	public void deleteReminder(final String reminder_id)
	{
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		// The dialog cannot be cancelled, so only Yes or No closes it. Yes deletes the row and
		// finishes, and No just closes the dialog.
		builder.setMessage("Are you sure you want to delete this reminder?").setIcon(R.drawable.ic_launcher).setTitle(R.string.app_name)
				.setCancelable(false).setPositiveButton("Yes", new DialogInterface.OnClickListener()
				{
					public void onClick(DialogInterface dialog, int id)
					{

						myDb.deleteReminder(reminder_id);
						finish();
					}
				}).setNegativeButton("No", new DialogInterface.OnClickListener()
				{
					public void onClick(DialogInterface dialog, int id)
					{

					}
				});
		AlertDialog alert = builder.create();
		alert.show();
	}

	@Override
	protected void onDestroy()
	{
		if (myDb != null)
		{
			myDb.close();
		}
		super.onDestroy();
	}

}
