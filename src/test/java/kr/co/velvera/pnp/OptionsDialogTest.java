/*
 * Tests each button of a row's options dialog after starting with Door and Garden: settings,
 * photos, events, delete and move to top. option() opens the dialog from the row's setting image
 * and presses one button. Results are read from started intents, toasts, the shared lists, the row
 * views and the database.
 */
package kr.co.velvera.pnp;

import static kr.co.velvera.pnp.CameraListTest.row;
import static kr.co.velvera.pnp.CameraListTest.startWithTwoCameras;
import static kr.co.velvera.pnp.CameraListTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.database.DatabaseUtils;
import android.os.Environment;

import com.tutk.IOTC.Camera;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import kr.co.velvera.pnp.activity.EventListActivity;
import kr.co.velvera.pnp.activity.GridViewGalleryActivity;
import kr.co.velvera.pnp.activity.MainActivity;
import kr.co.velvera.pnp.activity.V1_EditDeviceActivity;
import kr.co.velvera.pnp.data.DatabaseManager;
import kr.co.velvera.pnp.util.Util;

@RunWith(RobolectricTestRunner.class)
public class OptionsDialogTest {

	private MainActivity activity;

	/** Opens the options of the row at index and presses one of its buttons. */
	private void option(int index, int button) {
		row(activity, index).findViewById(R.id.iv_setting_camera).performClick();
		// The latest dialog is the one just opened by the click on the setting image.
		ShadowDialog.getLatestDialog().findViewById(button).performClick();
	}

	@Test
	public void settingsOpensTheEditScreen() {
		activity = startWithTwoCameras();
		option(1, R.id.btn_set);
		IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
		assertEquals(V1_EditDeviceActivity.class.getName(), started.intent.getComponent().getClassName());
		assertEquals("Garden", started.intent.getStringExtra("dev_nickname"));
		assertEquals("UID0002", started.intent.getStringExtra("dev_uid"));
		// The row index travels as the index extra, and the edit screen gets request code 2.
		assertEquals(1, started.intent.getIntExtra("index", -1));
		assertEquals(2, started.requestCode);
	}

	@Test
	public void photosOpenTheGalleryOnlyWhenAFolderHoldsFiles() throws Exception {
		activity = startWithTwoCameras();
		option(0, R.id.btn_photo);
		// Door has no image folder yet, so the photo button shows a toast and starts nothing.
		assertEquals(activity.getString(R.string.tips_no_snapshot_found), ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(activity).getNextStartedActivity());

		// The folder is named by UID under external storage; once it holds a file, the same button
		// opens the gallery.
		File images = new File(Environment.getExternalStorageDirectory(), "EasyN-Image/UID0001");
		images.mkdirs();
		new File(images, "shot.jpg").createNewFile();
		option(0, R.id.btn_photo);
		Intent started = shadowOf(activity).getNextStartedActivity();
		assertEquals(GridViewGalleryActivity.class.getName(), started.getComponent().getClassName());
		// images_path carries the folder's absolute path, which GridViewGalleryActivity lists.
		assertEquals(images.getAbsolutePath(), started.getStringExtra("images_path"));
	}

	@Test
	public void eventsOpenTheEventList() {
		activity = startWithTwoCameras();
		option(0, R.id.btn_event);
		Intent started = shadowOf(activity).getNextStartedActivity();
		assertEquals(EventListActivity.class.getName(), started.getComponent().getClassName());
		assertEquals("UID0001", started.getStringExtra("dev_uid"));
	}

	@Test
	public void deleteRemovesTheCameraOnlyAfterOk() throws Exception {
		activity = startWithTwoCameras();
		// A preview file is made so the test can check that delete also removes the camera's
		// preview folder.
		File preview = new File(Util.getPreViewPath(activity, "UID0001"));
		preview.mkdirs();
		new File(preview, "preview.png").createNewFile();

		option(0, R.id.btn_delete);
		// Cancel comes first: both cameras must still be there after posted work runs.
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		// Idling runs any work the dialog button posted before the lists are checked.
		ShadowLooper.idleMainLooper();
		assertEquals(2, InitCamActivity.DeviceList.size());

		// Kept to check afterwards that the camera left CameraList, not only DeviceList.
		Camera removed = InitCamActivity.CameraList.get(0);
		option(0, R.id.btn_delete);
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		ShadowLooper.idleMainLooper();
		assertEquals(1, InitCamActivity.DeviceList.size());
		assertEquals("UID0002", InitCamActivity.DeviceList.get(0).UID);
		assertEquals(1, InitCamActivity.CameraList.size());
		assertEquals("Garden", text(row(activity, 0), R.id.tv_nickname));
		assertFalse(preview.exists());
		DatabaseManager manager = new DatabaseManager(activity);
		// One device row is left, and the removed UID is recorded once in remove_list.
		assertEquals(1, DatabaseUtils.queryNumEntries(manager.getReadableDatabase(), DatabaseManager.TABLE_DEVICE));
		assertEquals(1, DatabaseUtils.queryNumEntries(manager.getReadableDatabase(), DatabaseManager.TABLE_REMOVE_LIST, "uid = ?", new String[] { "UID0001" }));
		manager.close();
		assertFalse(InitCamActivity.CameraList.contains(removed));
	}

	@Test
	public void moveToTopPutsTheCameraFirst() {
		activity = startWithTwoCameras();
		Camera garden = InitCamActivity.CameraList.get(1);
		// btn_changech moves Garden from index 1 to index 0 in both lists, and the list redraws
		// with Garden first.
		option(1, R.id.btn_changech);
		assertEquals("UID0002", InitCamActivity.DeviceList.get(0).UID);
		assertSame(garden, InitCamActivity.CameraList.get(0));
		assertEquals("Garden", text(row(activity, 0), R.id.tv_nickname));
	}
}
