/*
 * Wraps one SQLite file with two tables: device, one row per saved camera keyed by an
 * autoincrement _id, and remove_list, a list of UIDs. getDevices returns an open cursor that the
 * caller closes together with the manager. Because write methods close the helper, a cursor from
 * getDevices must be finished before a write on the same manager.
 */
package kr.co.velvera.pnp.data;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/** The saved cameras and the list of UIDs removed from this phone. Each change closes the database. */
public class DatabaseManager extends SQLiteOpenHelper {

	public static final String TABLE_DEVICE = "device";
	public static final String TABLE_REMOVE_LIST = "remove_list";

	public DatabaseManager(Context context) {
		// Schema version 1; onCreate runs only when the database file does not exist yet.
		super(context, "pnp.db", null, 1);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL("CREATE TABLE " + TABLE_DEVICE + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, dev_uid TEXT NOT NULL,"
				+ " dev_nickname TEXT, dev_name TEXT, dev_pwd TEXT, view_acc TEXT, view_pwd TEXT,"
				+ " event_notification INTEGER, camera_channel INTEGER)");
		// remove_list has no key or unique constraint, so adding a UID twice stores two rows, and
		// delete_remove_list removes all of them.
		db.execSQL("CREATE TABLE " + TABLE_REMOVE_LIST + " (uid TEXT NOT NULL)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

	/** The saved cameras, in the order they were added. */
	public Cursor getDevices() {
		// The projection order sets the column indexes readers use: 1 is dev_uid, 4 is view_pwd, 6
		// is camera_channel; dev_name and dev_pwd are not read. Ordering by the autoincrement _id
		// gives insertion order.
		return getReadableDatabase().query(TABLE_DEVICE, new String[] { "_id", "dev_uid", "dev_nickname", "view_acc",
				"view_pwd", "event_notification", "camera_channel" }, null, null, null, null, "_id");
	}

	public void updateDeviceInfoByDBID(long dbid, String uid, String nickname, String dev_name, String dev_pwd,
			String view_acc, String view_pwd, int event_notification, int channel) {
		ContentValues values = new ContentValues();
		values.put("dev_uid", uid);
		values.put("dev_nickname", nickname);
		values.put("dev_name", dev_name);
		values.put("dev_pwd", dev_pwd);
		values.put("view_acc", view_acc);
		values.put("view_pwd", view_pwd);
		values.put("event_notification", event_notification);
		values.put("camera_channel", channel);
		// Rows are matched by _id, so the UID itself can be changed here; a dbid with no row
		// updates nothing.
		getWritableDatabase().update(TABLE_DEVICE, values, "_id = ?", new String[] { String.valueOf(dbid) });
		close();
	}

	public void removeDeviceByUID(String uid) {
		// Deletes by UID, so every row with that UID goes.
		getWritableDatabase().delete(TABLE_DEVICE, "dev_uid = ?", new String[] { uid });
		close();
	}

	public void add_remove_list(String uid) {
		ContentValues values = new ContentValues();
		values.put("uid", uid);
		getWritableDatabase().insert(TABLE_REMOVE_LIST, null, values);
		close();
	}

	public void delete_remove_list(String uid) {
		getWritableDatabase().delete(TABLE_REMOVE_LIST, "uid = ?", new String[] { uid });
		close();
	}
}
