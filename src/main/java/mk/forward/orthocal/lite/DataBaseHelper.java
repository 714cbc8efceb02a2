/*
 * Opens and queries a prebuilt SQLite database that ships as an app asset and holds reminders,
 * prayers, catechesis and holiday tables. On first use createDataBase copies the asset into the
 * app's database directory. openDataBase then opens it read-write into the db field, which every
 * query and write method dereferences, so both calls must come before any of them. onCreate does
 * nothing, so all schema and data come from the copied asset. close shuts both the direct
 * connection and the helper's own.
 */
package mk.forward.orthocal.lite;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteStatement;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class DataBaseHelper extends SQLiteOpenHelper {

	/**
	 * Static and reassigned by the constructor, so every instance shares whichever path the last
	 * construction with a context set; with a null context the hardcoded default stays.
	 */
	private static String DB_PATH = "/data/data/mk.forward.orthocal.lite/databases/"; 
	private static String DB_NAME = "orthocal.sqlite";

	// table reminders
	private static final String DATABASE_TABLE1 = "reminders";
	// table prayers
	private static final String DATABASE_TABLE2 = "prayers";
	// table holidays
	private static final String DATABASE_TABLE3 = "holidays";
	// table catechesis
	private static final String DATABASE_TABLE4 = "catechesis";
	
	private static final String DB_ROWID = "_id";

	private SQLiteDatabase db; 

	private final Context myContext;
	
	public DataBaseHelper(Context context)
	{
		// Version 9 is handed to SQLiteOpenHelper; a version change triggers onUpgrade, which only
		// calls the empty onCreate.
		super(context, DB_NAME, null, 9); 
		this.myContext = context; 
		// A null context, as in FeastDetails' field initializer, skips this and keeps the previous
		// path.
		if (context != null)
			DB_PATH = context.getDatabasePath(DB_NAME).getParent() + "/";
	}	

	public void createDataBase() throws IOException {
		// Existence is tested by trying to open the target file read-only.
		boolean dbExist = checkDataBase();

		if(dbExist){
			//do nothing - database already exist
		}else{
			// Opening through the helper creates the databases directory and a file. It is closed
			// again before the asset is written over it.
			this.getReadableDatabase();
			this.close();
			try {
				copyDataBase();
			}
			catch (IOException e) {
				// Turns an I/O failure during the copy into an Error, so callers that catch
				// IOException never see it.
				throw new Error("Error copying database");
			}
		}
	}
	private boolean checkDataBase(){
		SQLiteDatabase checkDB = null;
		try{
			String myPath = DB_PATH + DB_NAME; 
			// Throws SQLiteException when no readable database exists at the path, and the catch
			// turns that into a false result.
			checkDB = SQLiteDatabase.openDatabase(myPath, null, SQLiteDatabase.OPEN_READONLY);
		}catch(SQLiteException e){
			//database does't exist yet.
		}

		if(checkDB != null){
			checkDB.close();
		}

		return checkDB != null ? true : false;
	}

	private void copyDataBase() throws IOException 
	{ 
		// Streams the asset of the same name over the target in 1024-byte chunks until read
		// returns no more bytes, replacing whatever file was there.
		InputStream myInput = myContext.getAssets().open(DB_NAME); 
		String outFileName = DB_PATH + DB_NAME;
		OutputStream myOutput = new FileOutputStream(outFileName);
		byte[] buffer = new byte[1024];
		int length;
		while ((length = myInput.read(buffer))>0) { 
			myOutput.write(buffer, 0, length); 
		}
		myOutput.flush(); 
		myOutput.close(); 
		myInput.close();
	}

	public void openDataBase() throws SQLException { 
		String myPath = DB_PATH + DB_NAME; 
		// Stores the connection in db; every query and write method below uses it, so this must
		// run first.
		db = SQLiteDatabase.openDatabase(myPath, null, SQLiteDatabase.OPEN_READWRITE); 
	}

	
	@Override
	public synchronized void close() {
		if(db != null) {
			db.close();
		}
		// Also closes any connection opened through getReadableDatabase.
		super.close();
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// onCreate is empty, so an upgrade leaves the database unchanged.
		onCreate(db);
	}
	
	//adds a new reminder store
	public long insertReminder(String contact, String contact_id,  String holiday, String note, String date, String reminder, String yearly)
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
	
	//retrieves all reminders
	public Cursor getAllReminders()
	{
		return db.query(DATABASE_TABLE1,
				new String[] { DB_ROWID, "contact", "contact_id", "holiday", "note", "date", "reminder", "yearly"},
				null, null, null, null, null);
	}
	
	//retrieves one reminder
	public Cursor getReminder(String reminder_id)
	{
		// Returns the same eight columns as getAllReminders, restricted to the given id.
		return db.query(DATABASE_TABLE1,
				new String[] { DB_ROWID, "contact", "contact_id", "holiday", "note", "date", "reminder", "yearly"},
				DB_ROWID +" like " + reminder_id, null, null, null, null);
	}

	public void deleteReminder(String id) {
		db.delete(DATABASE_TABLE1, DB_ROWID + " like " + id, null);
	}
	
	public void clearReminders() {
		// like '%' matches every non-null _id, so this removes every reminder row.
		db.delete(DATABASE_TABLE1, DB_ROWID + " like '%'", null);
	}
	
	public long remindersLength() {
		String sql = "SELECT COUNT(*) FROM "+ DATABASE_TABLE1; 
		SQLiteStatement statement = db.compileStatement(sql); 
		// COUNT(*) yields a single row and column, which is read directly as a long without a
		// cursor.
		long count = statement.simpleQueryForLong(); 
		statement.close();
		return count; 
	}

	//updates a reminder entry
	public boolean updateReminder(long rowId, String contact, String contact_id,  String holiday, String note, String date, String reminder, String yearly) 
	{
		ContentValues initialValues = new ContentValues();
		initialValues.put("contact", contact);
		initialValues.put("contact_id", contact_id);
		initialValues.put("holiday", holiday);
		initialValues.put("note", note);
		initialValues.put("date", date);
		initialValues.put("reminder", reminder);
		initialValues.put("yearly", yearly);
		// True when the update touched at least one row; an unknown rowId gives false.
		return db.update(DATABASE_TABLE1, initialValues, DB_ROWID + "=" + rowId, null) > 0;
	}
	
	
	// retrieves all prayers
	public Cursor getAllPrayers()
	{
		return db.query(DATABASE_TABLE2,
				new String[] { DB_ROWID, "type", "name", "value"},
				null, null, null, null, null);
	}
	public Cursor getAllCatechesis()
	{
		return db.query(DATABASE_TABLE4,
				new String[] { DB_ROWID, "type", "name", "value"},
				null, null, null, null, null);
	}
	
	// retrieves all static holidays
	public Cursor getAllStaticHolidays()
	{
		// Holiday queries share the column order _id, name, date, description, type, details,
		// picture, and FeastDetails reads them by these positions.
		return db.query(DATABASE_TABLE3,
				new String[] { DB_ROWID, "name", "date", "description", "type", "details", "picture"},
				null, null, null, null, null);
	}
	
	// retrieves one static holiday
	public Cursor getStaticHoliday(String day)
	{
		// day is matched against the date column in the "Month D" form that FeastDetails builds,
		// such as "March 7".
		return db.query(DATABASE_TABLE3,
				new String[] { DB_ROWID, "name", "date", "description", "type", "details", "picture"},
				"date like \"" + day + "\"", null, null, null, null);
	}
	
	public Cursor getStaticHolidayById(String id)
	{
		return db.query(DATABASE_TABLE3,
				new String[] { DB_ROWID, "name", "date", "description", "type", "details", "picture"},
				DB_ROWID + " like " + id, null, null, null, null);
	}
	
	public Cursor getDynamicHolidayByTypex(String letter)
	{
		// Returns holidays whose type column equals the given value; FeastDetails passes its
		// dynamic extra here.
		return db.query(DATABASE_TABLE3,
				new String[] { DB_ROWID, "name", "date", "description", "type", "details", "picture"},
				"type = \"" + letter + "\"", null, null, null, null);
	}
	
	public Cursor searchStaticHoliday(String term)
	{
		// Binds the term wrapped in % so it matches anywhere in the name. The details and picture
		// columns are left out.
		return db.query(DATABASE_TABLE3,
				new String[] { DB_ROWID, "name", "date", "description", "type"},
				"name like ?", new String[] { "%" + term + "%" },
				null, null, DB_ROWID + " COLLATE NOCASE;");
	}
	
	public Cursor searchStaticHolidaysNoCase(String term) {
	    // Lowers both the column and the bound pattern before matching, and orders the results by
	    // _id.
	    return db.rawQuery("SELECT " + DB_ROWID + ", name, date, description, type FROM "+ DATABASE_TABLE3 +" WHERE LOWER(name) like LOWER(?) ORDER BY "+ DB_ROWID +" COLLATE NOCASE", new String[] { "%" + term + "%" });
	}
}
