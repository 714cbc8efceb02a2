/*
 * Collects a reminder for one date and saves it as a row through DataBaseHelper, then opens
 * SavedEntry with that row's id. The reminder holds a date, a holiday title looked up in the local
 * database, a contact, a note, a time and a yearly flag. With the "updating" extra, intent extras
 * prefill the fields and Save calls updateReminder. Otherwise Save asks whether to open the
 * phone's calendar editor first, and both answers end in insertReminder. Contacts load once on a
 * background task into the shared data list, which the picker dialog then reads. The *_global
 * fields carry the form values across the calendar round trip to onActivityResult.
 */
package mk.forward.orthocal.lite;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.app.TimePickerDialog;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.SQLException;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.Contacts;
import android.provider.ContactsContract.Data;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;

@SuppressLint("SimpleDateFormat")
public class SaveToCalendar extends Activity {

    /**
     * Helper with a null context, replaced in onCreate by one bound to this activity; onDestroy
     * closes it.
     */
    private DataBaseHelper myDb = new DataBaseHelper(null);
    /**
     * Supplies the MapComparator used to sort the contact list by name.
     */
    Model model=new Model(this);
    /**
     * Contact rows from getContacts, each map keyed Id (lookup key), Name, Phone and LongId
     * (contact id); it stays empty until GetContacts runs, and the contact button uses that to
     * decide whether to load.
     */
    ArrayList<HashMap<String, String>> data = new ArrayList<HashMap<String, String>>();
    /**
     * On the default path this is zero-padded yyyy-MM-dd; addToCalendar parses it together with
     * reminder as "yyyy-MM-dd HH:mm".
     */
    String date = "";
    /**
     * Reminder time as text; the create path writes it as zero-padded HH:mm.
     */
    String reminder = "";
    /**
     * LongId of a picked contact, "0" for a typed name, or empty when nothing was picked on this
     * screen.
     */
    String contact_id = "";
    String holiday_name = "";
    /**
     * Copies of the form values taken just before addToCalendar, because onActivityResult runs
     * after the calendar editor returns and needs them.
     */
    String contact_global = "";
    String note_global = "";
    String yearly_global = "";
    int day;
    int month;
    int year;
    private int hour;
    private int minute;
    TextView date_tv,holiday_tv,contact_tv,note_tv,reminder_tv;
    CheckBox repetitive;
    /**
     * Id passed to showDialog and matched in onCreateDialog.
     */
    static final int TIME_DIALOG_ID = 666;
    /**
     * Values read from intent extras in update mode only.
     */
    private String up_holiday, up_contact, up_note, up_reminder, up_repetition, up_reminder_id;
    private String feast_date="";
    /**
     * Key for getStaticHoliday when a feast date is passed in.
     */
    private String db_date="";
    private boolean isUpdating = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.save_to_calendar);
        // createDataBase runs before openDataBase; an IOException becomes an Error, so the
        // activity does not start without its database.
        myDb = new DataBaseHelper(this);
        try {
            myDb.createDataBase();
        } catch (IOException ioe) {
            throw new Error("Unable to create database");
        }
        try {
            myDb.openDataBase();
        } catch (SQLException sqle) {
            throw sqle;
        }
        myDb.getReadableDatabase();
        //pochetniot datum
        if (getIntent().hasExtra("updating"))
            isUpdating = getIntent().getBooleanExtra("updating", false);
        // One Calendar instance supplies both today's date and the current time as defaults.
        Calendar c = Calendar.getInstance();
        if(getIntent().hasExtra("feast_date")){
            feast_date=getIntent().getStringExtra("feast_date");
            db_date=getIntent().getStringExtra("db_date");
        }
        // With a feast date, the date is used as given and the holiday is looked up by db_date.
        // The loop keeps column 1 of the last row, and no rows leaves holiday_name empty.
        if(feast_date.length()>0){
            date=feast_date;
            Cursor cc = myDb.getStaticHoliday(db_date);
            if (cc.moveToFirst()) {
                do {
                    holiday_name = cc.getString(1);
                } while (cc.moveToNext());
            }
            cc.close();
        }else{
            day = c.get(Calendar.DAY_OF_MONTH);
            month = c.get(Calendar.MONTH);
            // Calendar.MONTH is zero-based, so March comes back as 2 and becomes 3 here.
            month=month+1;
            year = c.get(Calendar.YEAR);
            // Pads day and month to two digits, e.g. day 5, month 3 gives year-03-05.
            if(day<10&&month<10)
                date=year+"-0"+month+"-0"+day;
            else if(day>=10&&month<10)
                date=year+"-0"+month+"-"+day;
            else if(day<10&&month>=10)
                date=year+"-"+month+"-0"+day;
            else
                date=year+"-"+month+"-"+day;
            // The static-holiday key is the English month name, a space and the unpadded day, e.g.
            // month 3, day 5 gives "March 5".
            String mnth = parseMonth(month);
            Cursor cc = myDb.getStaticHoliday(mnth + " " + day); // static holiday call
            if (cc.moveToFirst()) {
                do {
                    holiday_name = cc.getString(1);
                } while (cc.moveToNext());
            }
            cc.close();
        }

        // tekovno vreme
        hour = c.get(Calendar.HOUR_OF_DAY);
        minute = c.get(Calendar.MINUTE);
        // Default reminder is the current time padded, e.g. 9:05 gives "09:05".
        if(hour<10&&minute<10)
            reminder="0"+hour+":0"+minute;
        else if(hour<10&&minute>=10)
            reminder="0"+hour+":"+minute;
        else if(hour>=10&&minute<10)
            reminder=hour+":0"+minute;
        else
            reminder=hour+":"+minute;

        // postavi vrednosti za vo DB
        date_tv=(TextView)findViewById(R.id.saveto_entry_date);
        holiday_tv=(TextView)findViewById(R.id.saveto_entry_holiday);
        contact_tv=(TextView)findViewById(R.id.saveto_entry_contact);
        note_tv=(TextView)findViewById(R.id.saveto_entry_note);
        reminder_tv=(TextView)findViewById(R.id.time_text);
        repetitive=(CheckBox)findViewById(R.id.saveto_yearly);
        date_tv.setText(date);
        holiday_tv.setText(holiday_name);
        // Update mode replaces the holiday title and reminder with the extras, but the date stays
        // as computed above. The yearly box is checked only when the extra equals "true", ignoring
        // case.
        if (isUpdating) {
            up_holiday = getIntent().getStringExtra("holiday");
            up_contact = getIntent().getStringExtra("contact");
            up_note = getIntent().getStringExtra("note");
            up_reminder = getIntent().getStringExtra("reminder");
            up_repetition = getIntent().getStringExtra("repetition");
            up_reminder_id = getIntent().getStringExtra("reminder_id");
            holiday_tv.setText(up_holiday); holiday_name=up_holiday;
            contact_tv.setText(up_contact);
            note_tv.setText(up_note);
            reminder_tv.setText(up_reminder);reminder=up_reminder;
            if (up_repetition.equalsIgnoreCase("true")) {
                repetitive.setChecked(true);
            } else {
                repetitive.setChecked(false);
            }
        }

        Button save = (Button) findViewById(R.id.save);
        save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Create path: reminder is rebuilt from hour and minute, which hold the current
                // time or the last picked time.
                if(!isUpdating){
                    String contact=contact_tv.getText().toString().trim();
                    String note=note_tv.getText().toString().trim();
                    if (hour < 10&&minute<10)
                        reminder = "0" + hour + ":0" + minute;
                    else if (hour < 10&&minute>=10)
                        reminder = "0" + hour + ":" + minute;
                    else if (hour >= 10&&minute<10)
                        reminder = hour + ":0" + minute;
                    else
                        reminder = hour + ":" + minute;
                    String yearly;
                    if (repetitive.isChecked()) {
                        yearly = "true";
                    } else {
                        yearly = "false";
                    }
                    // Contact is checked before note, and whitespace-only text counts as empty. A
                    // failed check shows a toast and saves nothing.
                    if (contact.length() == 0) {
                        Toast.makeText(getApplicationContext(), "Мода да изберете контакт.",
                                Toast.LENGTH_SHORT).show();
                    } else if (note_tv.getText().toString().trim().length() == 0) {
                        Toast.makeText(getApplicationContext(), "Мода да внесете порака.",
                                Toast.LENGTH_SHORT).show();
                    } else {
                        // Stored before addToCalendar because the calendar branch inserts later,
                        // in onActivityResult.
                        note_global = note;contact_global=contact;yearly_global=yearly;
                        addToCalendar(note, contact, yearly);
                    }
                }else{
                    // Update path: reminder is not rebuilt, so it keeps up_reminder unless the
                    // time picker changed it.
                    String contact=contact_tv.getText().toString().trim();
                    String note=note_tv.getText().toString().trim();
                    String yearly;
                    if (repetitive.isChecked()) {
                        yearly = "true";
                    } else {
                        yearly = "false";
                    }
                    if (contact.length() == 0) {
                        Toast.makeText(getApplicationContext(), "Мода да изберете контакт.",
                                Toast.LENGTH_SHORT).show();
                    } else if (note_tv.getText().toString().trim().length() == 0) {
                        Toast.makeText(getApplicationContext(), "Мода да внесете порака.",
                                Toast.LENGTH_SHORT).show();
                    } else{
                        // up_reminder_id is parsed as a long. contact_id is whatever this screen
                        // holds, so it stays empty unless a contact was picked again here.
                        myDb.updateReminder(Long.parseLong(up_reminder_id), contact, contact_id, holiday_name, note, date, reminder,
                                yearly);
                        // SavedEntry receives the id as a string, and finish removes this screen
                        // from the back stack.
                        Intent i = new Intent(SaveToCalendar.this, SavedEntry.class);
                        i.putExtra("reminder_id", up_reminder_id);
                        startActivity(i);
                        finish();
                    }
                }

            }
        });
        Button cancel = (Button) findViewById(R.id.cancel);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        //otvori go dijalogot za kontakti
        Button contact=(Button)findViewById(R.id.contact_list);
        contact.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                    // The first click loads contacts in the background and opens the picker when
                    // done; later clicks reuse the cached list. If no phone rows exist, data stays
                    // empty and each click loads again.
                    if (data.size() == 0) {
                        new GetContacts().execute();
                    } else {
                        chooseContactDialog();
                    }

            }
        });
        //time button
        Button btnChangeTime = (Button) findViewById(R.id.time_button);
        btnChangeTime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Activity-managed dialog built by onCreateDialog; the activity caches it after
                // the first show, so later opens reuse it.
                showDialog(TIME_DIALOG_ID);
            }
        });
    }

    // --------------dijalog od kontakt lista-------------
    @SuppressWarnings("deprecation")
    public void chooseContactDialog() {
        // Builds a new dialog on every call, over the same shared data list.
        final Dialog dialog = new Dialog(SaveToCalendar.this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.list_view_dialog);
        final EditText et = (EditText) dialog.findViewById(R.id.manual_contact_entry);

        ListView lv = (ListView) dialog.findViewById(R.id.lv);
        lv.setTextFilterEnabled(true);
        // Sorts the shared list in place, so the name order persists for later opens.
        Collections.sort(data, model.new MapComparator("Name"));
        // Binds Name, Id and Phone to the three text views. getView is overridden to set the photo
        // and the click handler before the superclass binds the text.
        SimpleAdapter adapter = new SimpleAdapter(this, data, R.layout.contact_list_item,
                new String[]{"Name", "Id","Phone"}, new int[]{
                R.id.person_name, R.id.person_id, R.id.person_phone}){
            @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
                // Inflates only when there is no recycled row; super.getView then fills the view
                // passed to it.
                if (convertView == null){
                    LayoutInflater vi = (LayoutInflater) getApplicationContext()
                            .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                    convertView = vi.inflate(R.layout.contact_list_item, null);
                }
                ImageView logo=(ImageView)convertView.findViewById(R.id.person_pic);
                // The photo is read and decoded on every getView call, using the row's LongId;
                // with no photo the default person drawable is shown.
                InputStream thumb=openPhoto(Long.parseLong(data.get(position).get("LongId").toString()));
                if(thumb!=null){
                Bitmap bmp=BitmapFactory.decodeStream(thumb);
                logo.setImageBitmap(bmp);
                }else
                logo.setImageResource(R.drawable.person);
                TextView person_name = (TextView) convertView.findViewById(R.id.person_name);
                    // odberi kontakt i zapamti ja negoviot id vo DB
                person_name.setOnClickListener(new OnClickListener() {
                    public void onClick(View v) {
                        contact_tv.setText(data.get(position).get("Name"));
                        contact_id = data.get(position).get("LongId");
                        dialog.dismiss();
                    }
                });

                return super.getView(position, convertView, parent);
            }
        };
        lv.setAdapter(adapter);
        adapter.notifyDataSetChanged();
        // Manual entry uses the typed name with contact_id "0"; an empty field shows a toast and
        // keeps the dialog open.
        TextView bt = (TextView) dialog.findViewById(R.id.manual_button);
        bt.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // danacke, ako nemas kontakt
                if (et.getText().toString().trim().length() == 0) {
                    Toast.makeText(
                            getApplicationContext(),
                            "Ве молиме внесете име, или изберете некој од контактите.",
                            Toast.LENGTH_SHORT).show();
                } else {
                    contact_tv.setText(et.getText().toString().trim());
                    contact_id = "0";
                    dialog.dismiss();
                }
            }

        });
        dialog.show();
    }

    //Async task za vcituvanje na kontaktite
    public class GetContacts extends AsyncTask<String, Void, String> {
        String result = "";
        ProgressDialog dialog;
        ProgressBar pb;

        @Override
        protected void onPreExecute() {
            pb = (ProgressBar) findViewById(R.id.progressBar);
            pb.setVisibility(View.VISIBLE);
        }

        @Override
        protected String doInBackground(String... vlezni) {
            // Replaces the shared data field from the background thread.
            data = getContacts();
            return result;
        }

        @Override
        public void onPostExecute(String result) {
            pb.setVisibility(View.GONE);
            chooseContactDialog();
        }
    }

    //----------------------------------------------------//

    // kontaktiTEE
    private ArrayList<HashMap<String, String>> getContacts() {
        // This local list shadows the field. It joins three provider queries in memory by lookup
        // key.
        ArrayList<HashMap<String, String>> data = new ArrayList<HashMap<String, String>>();
        ContentResolver cr = this.getContentResolver();
        Cursor cCur = cr.query(ContactsContract.Contacts.CONTENT_URI, null, null, null, null);
        Cursor pCur = cr.query(Phone.CONTENT_URI, null, null, null, null);
        Cursor dCur = cr.query(Data.CONTENT_URI, null, null, null, null);

        HashMap<String, String> contacts=new HashMap<String, String>();
        HashMap<String, String> contact_ids = new HashMap<String, String>();
        // Maps lookup key to display name.
        while (cCur.moveToNext()) {
            String id = cCur.getString(cCur.getColumnIndex(Contacts.LOOKUP_KEY));
            String name = cCur.getString(cCur.getColumnIndex(Contacts.DISPLAY_NAME));
            contacts.put(id, name);
        }
        // Maps lookup key to contact id; a contact's many data rows collapse to one entry.
        while (dCur.moveToNext()) {
            String id = dCur.getString(dCur.getColumnIndex(Contacts.LOOKUP_KEY));
            String longid = dCur.getString(dCur.getColumnIndex(Data.CONTACT_ID));
            contact_ids.put(id,longid);
        }
        // Adds one entry per phone row, so a contact with two numbers appears twice. Name or
        // LongId is null when the lookup key is missing from its map.
        while (pCur.moveToNext()) {
            String id = pCur.getString(pCur.getColumnIndex(Phone.LOOKUP_KEY));
            String name = contacts.get(id);
            String longid = contact_ids.get(id);
            String phone = pCur.getString(pCur.getColumnIndex(Phone.NUMBER));

            HashMap<String, String> h = new HashMap<String, String>();
            h.put("Id", id);
            h.put("Name", name);
            h.put("Phone", phone);
            h.put("LongId", longid);
            data.add(h);
        }
        // The cursors are closed only after all three loops finish.
        pCur.close();
        cCur.close();
        dCur.close();
        return data;
    }

    // get contact photo uri.
    public Uri getPhotoUri(long contactId) {
        // Looks for Data rows of this contact with the photo MIME type. It returns the contact's
        // photo sub-URI only if at least one row exists.
        String selectedPersonId = String.valueOf(contactId);
        ContentResolver contentResolver = getContentResolver();

        try {
            Cursor cursor = contentResolver
                    .query(ContactsContract.Data.CONTENT_URI, null,
                            ContactsContract.Data.CONTACT_ID + "=" + selectedPersonId + " AND "
                                    + ContactsContract.Data.MIMETYPE + "='"
                                    + ContactsContract.CommonDataKinds.Photo.CONTENT_ITEM_TYPE + "'", null,
                            null);

            // A null cursor, an empty result or any exception all give null.
            if (cursor != null) {
                if (!cursor.moveToFirst()) {
                    cursor.close();
                    return null; // no photo
                }
                cursor.close();
            } else {
                return null; // error in cursor process
            }

        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }

        Uri person = ContentUris.withAppendedId(
                ContactsContract.Contacts.CONTENT_URI, contactId);
        return Uri.withAppendedPath(person,
                ContactsContract.Contacts.Photo.CONTENT_DIRECTORY);
    }

    // get contact photo.
    public InputStream openPhoto(long contactId) {
        // Queries the contact's photo sub-directory for its PHOTO blob column.
        Uri contactUri = ContentUris.withAppendedId(ContactsContract.Contacts.CONTENT_URI, contactId);
        Uri photoUri = Uri.withAppendedPath(contactUri, ContactsContract.Contacts.Photo.CONTENT_DIRECTORY);
        Cursor cursor = this.getContentResolver().query(photoUri,
                new String[]{ContactsContract.Contacts.Photo.PHOTO}, null, null, null);
        // Returns null when there is no cursor, no row or a null blob. Otherwise it returns the
        // blob bytes as a stream.
        if (cursor == null) {
            return null;
        }
        try {
            if (cursor.moveToFirst()) {
                byte[] data = cursor.getBlob(0);
                if (data != null) {
                    return new ByteArrayInputStream(data);
                }
            }
        }finally {
            // Runs on every exit, including the early return of the stream.
            cursor.close();
        }
        return null;
    }

    // TIMEPICKER.
    @Override
    protected Dialog onCreateDialog(int id) {
        switch (id) {
            case TIME_DIALOG_ID:
                // Seeds the picker with the current hour and minute; false selects the 12-hour
                // display.
                return new TimePickerDialog(this, mTimeSetListener, hour, minute, false);
        }
        return null;
    }
    private TimePickerDialog.OnTimeSetListener mTimeSetListener = new TimePickerDialog.OnTimeSetListener() {
        @Override
        public void onTimeSet(TimePicker view, int hourOfDay, int minuteOfHour) {
            // Keeps hour and minute in step so the create path rebuilds the same time on Save.
            hour = hourOfDay;
            minute = minuteOfHour;
            // The shown time is not padded; the stored one is, also when an update is saved.
            reminder_tv.setText(hour + ":" + minute);
            reminder = String.format("%02d:%02d", hour, minute);
        }
    };
    //-----------------------------------------------

    //add to calendar
    public void addToCalendar(final String note,final String contact,final String yearly){
        // Parses the text in the device's default time zone to epoch milliseconds, e.g. "...-03-05
        // 09:05".
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        Date date_ = null;
        Log.d("xxx", "parsed date: " + date+" "+reminder);
        try {
            date_ = formatter.parse(date+" "+reminder);
        } catch (ParseException e1) {
            e1.printStackTrace();
            Log.d("xxx","Exception"+e1);
        }
        // Held in a final local so the dialog listener can use it.
        final long dd = date_.getTime();
        AlertDialog.Builder builder = new AlertDialog.Builder(SaveToCalendar.this);
        // The dialog cannot be cancelled, so one of the two buttons must be chosen. "Add" opens
        // the calendar event editor; the other button inserts straight away.
        builder.setMessage("Дали сакате да го додадете настанот и во календарот на телефонот?")
                .setIcon(R.drawable.ic_launcher)
                .setTitle(R.string.app_name)
                .setCancelable(false)
                .setPositiveButton("Додади",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog,int id) {
                                // Event editor intent: begin time, not all-day, a yearly rule when
                                // the yearly flag is set, the holiday as title and the note as
                                // description.
                                Intent intent = new Intent(Intent.ACTION_EDIT);
                                intent.setType("vnd.android.cursor.item/event");
                                intent.putExtra("beginTime", dd);
                                intent.putExtra("allDay", false);
                                if (yearly.equalsIgnoreCase("true"))
                                    intent.putExtra("rrule", "FREQ=YEARLY");
                                intent.putExtra("title", holiday_name);
                                intent.putExtra("description",note);
                                // Request code 999 matches onActivityResult, which ignores the
                                // result code. The reminder is therefore stored whether or not the
                                // event is saved in the calendar.
                                startActivityForResult(intent, 999);
                            }
                        }).setNegativeButton("Откажи",new DialogInterface.OnClickListener() {
                                  public void onClick(DialogInterface dialog,int id) {
                                      // insertReminder returns the new row id, passed on as a
                                      // string.
                                      long remid = myDb.insertReminder(contact, contact_id, holiday_name, note, date, reminder,
                                              yearly);
                                      Intent i = new Intent(SaveToCalendar.this, SavedEntry.class);
                                      i.putExtra("reminder_id", remid + "");
                                      startActivity(i);
                                      finish();
                                  }
                              });
        AlertDialog alert = builder.create();
        alert.show();
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any request code other than 999 is ignored.
        switch (requestCode) {
            case (999):
                // Uses the *_global copies because the click handler's locals are out of reach
                // here; contact_id, holiday_name, date and reminder still come from the fields.
                long remid = myDb.insertReminder(contact_global, contact_id, holiday_name, note_global, date, reminder, yearly_global);
                Intent i = new Intent(SaveToCalendar.this, SavedEntry.class);
                i.putExtra("reminder_id", remid + "");
                startActivity(i);
                finish();
                break;
        }
    }

    /**
     * Takes a 1-based month and returns its English name; values outside 1 to 12 give an empty
     * string.
     */
    public String parseMonth(int m) {
        String month = "";
        if (m == 1)
            month = "January";
        else if (m == 2)
            month = "February";
        else if (m == 3)
            month = "March";
        else if (m == 4)
            month = "April";
        else if (m == 5)
            month = "May";
        else if (m == 6)
            month = "June";
        else if (m == 7)
            month = "July";
        else if (m == 8)
            month = "August";
        else if (m == 9)
            month = "September";
        else if (m == 10)
            month = "October";
        else if (m == 11)
            month = "November";
        else if (m == 12)
            month = "December";

        return month;
    }
    @Override
    protected void onDestroy() {
        // Closes the helper opened in onCreate before the activity is torn down.
        if (myDb != null)
            myDb.close();
        super.onDestroy();
    }
}
