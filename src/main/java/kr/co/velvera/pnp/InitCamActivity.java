/*
 * Reads every saved camera from the database and appends it to two static lists that every screen
 * extending this class shares. For each camera it builds a DeviceInfo with the details to show,
 * plus a MyCamera for the connection. Nothing here clears the lists, so callers load only while
 * they are empty; MainActivity checks DeviceList first.
 */
package kr.co.velvera.pnp;

import android.app.Activity;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import kr.co.velvera.pnp.data.DatabaseManager;
import kr.co.velvera.pnp.entity.DeviceInfo;
import kr.co.velvera.pnp.entity.MyCamera;
import kr.co.velvera.pnp.util.Util;

/** Holds the saved cameras: DeviceList and CameraList are index-aligned. */
public class InitCamActivity extends Activity {

	/**
	 * Static, so the entries outlive any single activity and every subclass sees the same ones.
	 * Code that reorders or removes a DeviceInfo must make the same change in CameraList.
	 */
	public static List<DeviceInfo> DeviceList = new ArrayList<DeviceInfo>();
	public static List<MyCamera> CameraList = new ArrayList<MyCamera>();

	/** Fills both lists from the database, one DeviceInfo and one MyCamera a saved camera. */
	protected void loadDeviceList() {
		DatabaseManager manager = new DatabaseManager(this);
		Cursor cursor = manager.getDevices();
		while (cursor.moveToNext()) {
			// Column numbers follow the projection in DatabaseManager.getDevices: 0 _id, 1
			// dev_uid, 2 dev_nickname, 3 view_acc, 4 view_pwd, 5 event_notification, 6
			// camera_channel.
			String uid = cursor.getString(1);
			String viewPassword = cursor.getString(4);
			Bitmap snapshot = null;
			// listFiles returns null when the preview folder does not exist, so a camera with no
			// saved preview keeps a null Snapshot; otherwise the first file listed is decoded.
			File[] previews = new File(Util.getPreViewPath(this, uid)).listFiles();
			if (previews != null && previews.length > 0) {
				snapshot = BitmapFactory.decodeFile(previews[0].getAbsolutePath());
			}
			// The constructor takes the nickname before the UID. Each load makes a new random
			// UUID, and every camera starts with the connecting text until the listener reports a
			// state.
			DeviceList.add(new DeviceInfo(cursor.getLong(0), UUID.randomUUID().toString(), cursor.getString(2), uid,
					cursor.getString(3), viewPassword, getString(R.string.connstus_connecting), cursor.getInt(5),
					cursor.getInt(6), snapshot));
			CameraList.add(new MyCamera(uid, viewPassword));
		}
		// The cursor reads from the helper's database, so it is closed before the manager.
		cursor.close();
		manager.close();
	}
}
