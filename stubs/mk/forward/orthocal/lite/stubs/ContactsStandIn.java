/*
 * Stand-in for the phone's contacts provider (ContactsContract, authority com.android.contacts),
 * which Robolectric does not have. It answers the queries SaveToCalendar makes: Contacts.CONTENT_URI,
 * Phone.CONTENT_URI, Data.CONTENT_URI (with a selection) and a contact's photo sub-URI
 * (contacts/<id>/photo), from the contacts its caller adds with addContact. Tests and tries register
 * it: Robolectric.setupContentProvider(ContactsStandIn.class, ContactsContract.AUTHORITY).
 */
package mk.forward.orthocal.lite.stubs;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteQueryBuilder;
import android.net.Uri;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.CommonDataKinds.Photo;
import android.provider.ContactsContract.CommonDataKinds.StructuredName;

public class ContactsStandIn extends ContentProvider {
	private static final int CONTACTS = 1, PHOTO = 2, DATA = 3, PHONES = 4;
	private static final UriMatcher MATCHER = new UriMatcher(UriMatcher.NO_MATCH);
	static {
		MATCHER.addURI(ContactsContract.AUTHORITY, "contacts", CONTACTS);
		MATCHER.addURI(ContactsContract.AUTHORITY, "contacts/#/photo", PHOTO);
		MATCHER.addURI(ContactsContract.AUTHORITY, "data", DATA);
		MATCHER.addURI(ContactsContract.AUTHORITY, "data/phones", PHONES);
	}

	// The rows live in an in-memory database, in the columns the real provider names.
	private SQLiteDatabase db;

	@Override
	public boolean onCreate() {
		db = SQLiteDatabase.create(null);
		db.execSQL("CREATE TABLE contacts(_id INTEGER PRIMARY KEY, lookup TEXT, display_name TEXT)");
		db.execSQL("CREATE TABLE data(_id INTEGER PRIMARY KEY AUTOINCREMENT, contact_id INTEGER, lookup TEXT,"
				+ " display_name TEXT, mimetype TEXT, data1 TEXT, data15 BLOB)");
		return true;
	}

	/** Adds a contact: its name row, a phone row if phone is given, a photo row if photo is given. */
	public void addContact(String lookupKey, long contactId, String name, String phone, byte[] photo) {
		ContentValues v = new ContentValues();
		v.put("_id", contactId);
		v.put("lookup", lookupKey);
		v.put("display_name", name);
		db.insert("contacts", null, v);
		addData(contactId, lookupKey, name, StructuredName.CONTENT_ITEM_TYPE, name, null);
		if (phone != null)
			addData(contactId, lookupKey, name, Phone.CONTENT_ITEM_TYPE, phone, null);
		if (photo != null)
			addData(contactId, lookupKey, name, Photo.CONTENT_ITEM_TYPE, null, photo);
	}

	private void addData(long contactId, String lookupKey, String name, String mimetype, String data1, byte[] data15) {
		ContentValues v = new ContentValues();
		v.put("contact_id", contactId);
		v.put("lookup", lookupKey);
		v.put("display_name", name);
		v.put("mimetype", mimetype);
		v.put("data1", data1);
		v.put("data15", data15);
		db.insert("data", null, v);
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
		SQLiteQueryBuilder qb = new SQLiteQueryBuilder();
		switch (MATCHER.match(uri)) {
		case CONTACTS:
			qb.setTables("contacts");
			break;
		case DATA:
			qb.setTables("data");
			break;
		case PHONES:
			qb.setTables("data");
			qb.appendWhere("mimetype=");
			qb.appendWhereEscapeString(Phone.CONTENT_ITEM_TYPE);
			break;
		case PHOTO:
			qb.setTables("data");
			qb.appendWhere("contact_id=" + Long.parseLong(uri.getPathSegments().get(1)) + " AND mimetype=");
			qb.appendWhereEscapeString(Photo.CONTENT_ITEM_TYPE);
			break;
		default:
			throw new IllegalArgumentException("Unknown URI " + uri);
		}
		return qb.query(db, projection, selection, selectionArgs, null, null, sortOrder);
	}

	@Override
	public String getType(Uri uri) {
		return null;
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		throw new UnsupportedOperationException();
	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		throw new UnsupportedOperationException();
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
		throw new UnsupportedOperationException();
	}
}
