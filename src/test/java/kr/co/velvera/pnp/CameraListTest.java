/*
 * Robolectric tests for the camera list on MainActivity: saved rows, status changes from
 * callbacks, the preview picture, swapping rows and the empty notice. The static helpers write
 * rows straight into the database, empty the shared static lists and start the activity, so each
 * test begins from a fresh load. CameraTapTest and OptionsDialogTest reuse them.
 */
package kr.co.velvera.pnp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentValues;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.tutk.IOTC.Camera;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;

import kr.co.velvera.pnp.activity.MainActivity;
import kr.co.velvera.pnp.adapter.CameraListAdapter;
import kr.co.velvera.pnp.data.DatabaseManager;
import kr.co.velvera.pnp.entity.DeviceInfo;
import kr.co.velvera.pnp.util.Util;

@RunWith(RobolectricTestRunner.class)
public class CameraListTest {

	/** Saves a camera in the database, as the screen that adds cameras would. */
	static void save(String uid, String nickname, String viewPassword) {
		// Only the columns getDevices reads are filled, plus view_acc; dev_name and dev_pwd stay
		// null.
		ContentValues values = new ContentValues();
		values.put("dev_uid", uid);
		values.put("dev_nickname", nickname);
		values.put("view_acc", "admin");
		values.put("view_pwd", viewPassword);
		values.put("event_notification", 0);
		values.put("camera_channel", 0);
		DatabaseManager manager = new DatabaseManager(RuntimeEnvironment.getApplication());
		// Inserts go straight to the table because DatabaseManager's own write methods only update
		// or delete.
		manager.getWritableDatabase().insert(DatabaseManager.TABLE_DEVICE, null, values);
		manager.close();
	}

	/** Door with a strong view password and Garden with a weak one, then the app. */
	static MainActivity startWithTwoCameras() {
		// Door is saved first, so it gets the lower _id and becomes row 0, and Garden row 1.
		save("UID0001", "Door", "Strong1Pass");
		save("UID0002", "Garden", "weak");
		return start();
	}

	static MainActivity start() {
		// The lists are static and survive between tests in one process. Emptying them makes
		// MainActivity load again instead of showing the cameras of an earlier test.
		InitCamActivity.DeviceList.clear();
		InitCamActivity.CameraList.clear();
		return Robolectric.buildActivity(MainActivity.class).setup().get();
	}

	/** The row at index, laid out again after any change. */
	static View row(MainActivity activity, int index) {
		// Runs work posted to the main thread, such as the adapter refresh from updateStatus,
		// before the row is read.
		shadowOf(Looper.getMainLooper()).idle();
		// getChildAt counts visible positions, which match list indexes while both rows fit on
		// screen.
		return ((ListView) activity.findViewById(R.id.lv_camera)).getChildAt(index);
	}

	static String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	private MainActivity activity;

	@Test
	public void rowsShowSavedCamerasOnline() {
		activity = startWithTwoCameras();
		for (int i = 0; i < 2; i++) {
			View row = row(activity, i);
			assertEquals(i == 0 ? "Door" : "Garden", text(row, R.id.tv_nickname));
			assertEquals(i == 0 ? "UID0001" : "UID0002", text(row, R.id.tv_deviceuid));
			assertEquals(activity.getString(R.string.connstus_connected), text(row, R.id.bar_device_status));
			assertEquals(activity.getResources().getColor(R.color.online_color),
					((TextView) row.findViewById(R.id.bar_device_status)).getCurrentTextColor());
			assertEquals(R.drawable.default_drawing, shadowOf(((ImageView) row.findViewById(R.id.iv_play)).getDrawable()).getCreatedFromResId());
		}
		assertEquals(View.GONE, activity.findViewById(R.id.tv_empty).getVisibility());
	}

	@Test
	public void callbacksChangeTheRowStatus() {
		activity = startWithTwoCameras();
		// Expects disconnect to reach the listener with a state that updateStatus maps to the
		// disconnect text, the offline color and the offline picture.
		InitCamActivity.CameraList.get(0).disconnect();
		View row = row(activity, 0);
		assertEquals(activity.getString(R.string.connstus_disconnect), text(row, R.id.bar_device_status));
		assertEquals(activity.getResources().getColor(R.color.offline_color),
				((TextView) row.findViewById(R.id.bar_device_status)).getCurrentTextColor());
		assertEquals(R.drawable.default_drawing_unline, shadowOf(((ImageView) row.findViewById(R.id.iv_play)).getDrawable()).getCreatedFromResId());

		// Calls the shared listener directly, as the camera would, to reach the wrong-password
		// case.
		MainActivity.getMultiViewActivityIRegisterIOTCListener().receiveChannelInfo(InitCamActivity.CameraList.get(1), 0, Camera.STATE_WRONG_PASSWORD);
		assertEquals(activity.getString(R.string.connstus_wrong_password), text(row(activity, 1), R.id.bar_device_status));
		// Online stays false for every state except STATE_CONNECTED.
		assertEquals(false, InitCamActivity.DeviceList.get(1).Online);
	}

	@Test
	public void savedPreviewBecomesTheRowPicture() throws Exception {
		// The preview is written before start so loadDeviceList finds it for Garden, which is row
		// 1.
		File folder = new File(Util.getPreViewPath(RuntimeEnvironment.getApplication(), "UID0002"));
		folder.mkdirs();
		FileOutputStream out = new FileOutputStream(new File(folder, "preview.png"));
		// A 12 by 7 bitmap, so a width of 12 identifies it when it is read back from the row.
		Bitmap.createBitmap(12, 7, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		activity = startWithTwoCameras();
		Bitmap shown = ((BitmapDrawable) ((ImageView) row(activity, 1).findViewById(R.id.iv_play)).getDrawable()).getBitmap();
		// The same object: the row shows the Bitmap stored in DeviceInfo, not a second decode.
		assertSame(InitCamActivity.DeviceList.get(1).Snapshot, shown);
		assertEquals(12, shown.getWidth());
	}

	@Test
	public void swapDataSwapsBothLists() {
		activity = startWithTwoCameras();
		DeviceInfo first = InitCamActivity.DeviceList.get(0);
		Camera firstCamera = InitCamActivity.CameraList.get(0);
		((CameraListAdapter) ((ListView) activity.findViewById(R.id.lv_camera)).getAdapter()).swapData(1, 2);
		assertSame(first, InitCamActivity.DeviceList.get(1));
		assertSame(firstCamera, InitCamActivity.CameraList.get(1));
		assertEquals("Door", text(row(activity, 1), R.id.tv_nickname));
	}

	@Test
	public void noCameraShowsTheNotice() {
		// This test saves no rows, so DeviceList stays empty and the notice shows.
		activity = start();
		assertEquals(View.VISIBLE, activity.findViewById(R.id.tv_empty).getVisibility());
	}
}
