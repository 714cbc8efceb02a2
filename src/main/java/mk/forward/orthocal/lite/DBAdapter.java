/*
 * Wraps an SQLite database named "orthocal" that holds a reminders table and two more tables, temp
 * and temp2, which this class creates and drops but never reads or writes. DatabaseHelper builds
 * the schema the first time the database is opened and rebuilds it when the version changes.
 * DBAdapter then runs insert, query, update, delete and count statements on the reminders table
 * through the db handle. open() must be called before any other data method, because each one uses
 * db and db is assigned only there. close() releases the helper's connection, and reminder ids are
 * passed as strings to the read and delete methods but as a long to updateReminder.
 */
package mk.forward.orthocal.lite;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteStatement;

public class DBAdapter {
	
 public static final String DB_ROWID = "_id";
    
 private DatabaseHelper DBHelper;
 private SQLiteDatabase db;
 private static final String DATABASE_NAME = "orthocal";
 	
 private static final String DATABASE_TABLE1 = "reminders";
 private static final String DATABASE_TABLE2 = "temp";
 private static final String DATABASE_TABLE3 = "temp2";
  
 /**
  * Raising this number makes SQLiteOpenHelper call onUpgrade on existing installs, which drops
  * every table.
  */
 private static final int DATABASE_VERSION = 3;
 private final Context context;
 
 /**
  * Every column except the autoincrement id is NOT NULL text, so a null for any of the seven
  * fields makes db.insert return -1; dates and flags such as yearly are stored as text.
  */
 private static final String DATABASE_CREATE1 =  
		 "create table reminders(_id integer primary key autoincrement, "
			+ "contact text not null,"
			+ "contact_id text not null,"
			+ "holiday text not null,"
			+ "note text not null,"
			+ "date text not null,"
			+ "reminder text not null,"
			+ "yearly text not null"	
			+ ");";
 
 private static final String DATABASE_CREATE2 =  
		 "create table temp(_id integer primary key, "
			+ "notification_category text not null,"
			+ "user_id text not null,"
			+ "event_id text not null,"
			+ "event_name text not null,"
			+ "user_name text not null"	
			+ ");";
 
 private static final String DATABASE_CREATE3 =  
		 "create table temp2(_id integer primary key, "
			+ "name text not null,"
			+ "email text not null,"
			+ "avatar text not null,"
			+ "is_searchresult text not null,"
			+ "is_friend text not null"	
			+ ");";
		
 
 private static class DatabaseHelper extends SQLiteOpenHelper {
	 DatabaseHelper(Context context){
		 
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
	 }

	 @Override
	 public void onCreate(SQLiteDatabase db) {
	   	  db.execSQL(DATABASE_CREATE1);
	   	  db.execSQL(DATABASE_CREATE2);
	   	  db.execSQL(DATABASE_CREATE3);
	 }
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	   	  // The upgrade drops all three tables whatever oldVersion is and recreates them empty, so
	   	  // stored reminders do not survive a version change.
	   	  db.execSQL("DROP TABLE IF EXISTS " + DATABASE_TABLE1);
	   	  db.execSQL("DROP TABLE IF EXISTS " + DATABASE_TABLE2);
	   	  db.execSQL("DROP TABLE IF EXISTS " + DATABASE_TABLE3);
	   	
		  onCreate(db);
		
	  }
	 
 }
 
 public DBAdapter(Context ctx) 
 {
 			this.context = ctx;
 			DBHelper = new DatabaseHelper(context);
 }
     
 //---opens the database---
 public DBAdapter open() throws SQLException 
 {
         // Opens or creates the database file, running onCreate or onUpgrade first when needed;
         // this throws if the file cannot be opened for writing.
         db = DBHelper.getWritableDatabase();
         return this;
 }

 //---closes the database---    
 public void close() 
 {
         DBHelper.close();
 }
 
 //---insert a reminder into the database---
 public long insertReminder(String contact, String contact_id, String holiday, String note, String date, String reminder, String yearly) 
 {
	 	ContentValues initialValues = new ContentValues();
         initialValues.put("contact", contact);
         initialValues.put("contact_id", contact_id);
         initialValues.put("holiday", holiday);
         initialValues.put("note", note);
         initialValues.put("date", date);
         initialValues.put("reminder", reminder);
         initialValues.put("yearly", yearly);
         // Returns the new row id, or -1 when the insert fails.
         return db.insert(DATABASE_TABLE1, null, initialValues);
	 
 }
  
 //---retrieves all the inserted reminders---
 public Cursor getAllReminders() 
 {
	   // Has no selection and no ordering, so rows arrive in SQLite's order and the caller must
	   // close the cursor. Column indexes follow this array, so index 0 is _id and index 5 is
	   // date.
	   return db.query(DATABASE_TABLE1, new String[] {
                 DB_ROWID,
                 "contact",
                 "contact_id",
                 "holiday",
                 "note",
 			     "date",
 			     "reminder",
 			     "yearly"},
                 null, 
                 null, 
                 null, 
                 null, 
                 null);	 
 }
     
 //---retrieves a particular reminder---
 public Cursor getReminder(String reminder_id) 
 {
         // The id is matched with LIKE and compared as text, so a plain number such as "12"
         // matches only the row whose id is 12.
         return db.query(DATABASE_TABLE1,
                         new String[] {
                                         DB_ROWID,
                                         "contact", 
                                         "contact_id",
                                         "holiday",
                                         "note",
                      			         "date",
                      			         "reminder",
                      			         "yearly"},
                         DB_ROWID + " like ?", 
                         new String[] { reminder_id },
                         null, 
                         null, 
                         null);
 }
     
 //---deletes a particular reminder---
 public void deleteReminder(String id) 
 {
        // Uses the same LIKE matching as getReminder, and the count of deleted rows is discarded.
        db.delete(DATABASE_TABLE1, 
                               DB_ROWID + " like ?", 
                               new String[] { id });                
 }
 
 public void clearReminders() 
 {
 
	 // '%' matches any non-null value and _id is never null, so this empties the reminders table;
	 // AUTOINCREMENT keeps later ids from reusing old ones.
	 db.delete(DATABASE_TABLE1, 
                DB_ROWID + " like '%'", 
                null);

 }
 
 public long remindersLength(){
	    String sql = "SELECT COUNT(*) FROM reminders";
	    // COUNT(*) yields a single value, which is 0 for an empty table, and the statement is
	    // closed right after it is read.
	    SQLiteStatement statement = db.compileStatement(sql);
	    long count = statement.simpleQueryForLong();
	    statement.close();
	return count;
 }
 
 
     
 //---updates a reminder---
 public boolean updateReminder(long rowId, String contact, String contact_id, String holiday, String note, String date, String reminder, String yearly) 
 {
         ContentValues args = new ContentValues();
         args.put("contact", contact);
         args.put("holiday", holiday);
         args.put("note", note);
  		 args.put("date", date);
  		 args.put("contact_id", contact_id);
  		 args.put("reminder", reminder);
  		 args.put("yearly", yearly);
         // rowId is a long, so concatenating it gives a plain numeric condition. The method
         // returns true only when at least one row matched and was rewritten. All seven fields are
         // overwritten, so callers must pass the current values of fields they do not change.
         return db.update(DATABASE_TABLE1, args, 
                                                    DB_ROWID + "=" + rowId, null) > 0;
 }
 
 
 

}
