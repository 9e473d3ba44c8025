/*
 * Tests what a tap on a row's picture does, using CameraListTest's helpers. A strong password
 * opens live view, a weak one first prompts for a change, and a wrong-password state opens a
 * dialog that reconnects with a new password and saves it. The Robolectric shadow records started
 * activities instead of launching them.
 */
package kr.co.velvera.pnp;

import static kr.co.velvera.pnp.CameraListTest.row;
import static kr.co.velvera.pnp.CameraListTest.startWithTwoCameras;
import static kr.co.velvera.pnp.CameraListTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.database.Cursor;
import android.widget.EditText;
import android.widget.ImageView;

import com.tutk.IOTC.Camera;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import kr.co.velvera.pnp.activity.ChangePasswordActivity;
import kr.co.velvera.pnp.activity.LiveViewActivity;
import kr.co.velvera.pnp.activity.MainActivity;
import kr.co.velvera.pnp.data.DatabaseManager;

@RunWith(RobolectricTestRunner.class)
public class CameraTapTest {

	private MainActivity activity;

	/**
	 * The play image is the tap target of a row.
	 */
	private void tap(int index) {
		row(activity, index).findViewById(R.id.iv_play).performClick();
	}

	@Test
	public void strongPasswordOpensLiveView() {
		activity = startWithTwoCameras();
		tap(0);
		IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
		assertEquals(LiveViewActivity.class.getName(), started.intent.getComponent().getClassName());
		assertEquals("UID0001", started.intent.getStringExtra("dev_uid"));
		// Request code 1 marks live view started from the list.
		assertEquals(1, started.requestCode);
	}

	@Test
	public void weakPasswordPromptsForAChangeUntilTicked() {
		activity = startWithTwoCameras();
		tap(1);
		// Garden's weak password must not open live view; the latest dialog is the change prompt
		// instead.
		assertNull(shadowOf(activity).getNextStartedActivityForResult());
		Dialog prompt = ShadowDialog.getLatestDialog();
		// Ticking iv_choose switches its picture to the chosen drawable, and the tick stops the
		// prompt on the next tap.
		prompt.findViewById(R.id.iv_choose).performClick();
		assertEquals(R.drawable.choose, shadowOf(((ImageView) prompt.findViewById(R.id.iv_choose)).getDrawable()).getCreatedFromResId());
		prompt.findViewById(R.id.button_yes).performClick();
		IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
		assertEquals(ChangePasswordActivity.class.getName(), started.intent.getComponent().getClassName());
		// isDialog true and request code 2 mark a password change started from the prompt.
		assertTrue(started.intent.getBooleanExtra("isDialog", false));
		assertEquals(2, started.requestCode);

		// On the second tap the tick is recorded, so the prompt is skipped and live view opens for
		// UID0002.
		tap(1);
		started = shadowOf(activity).getNextStartedActivityForResult();
		assertEquals(LiveViewActivity.class.getName(), started.intent.getComponent().getClassName());
		assertEquals("UID0002", started.intent.getStringExtra("dev_uid"));
	}

	@Test
	public void wrongPasswordDialogReconnectsWithTheNewPassword() {
		activity = startWithTwoCameras();
		Camera camera = InitCamActivity.CameraList.get(0);
		// Door is put into the wrong-password state first, so the tap opens the password dialog
		// rather than live view.
		MainActivity.getMultiViewActivityIRegisterIOTCListener().receiveChannelInfo(camera, 0, Camera.STATE_WRONG_PASSWORD);
		tap(0);
		Dialog dialog = ShadowDialog.getLatestDialog();
		// OK with an empty password field shows the security-code toast and leaves the dialog
		// open.
		dialog.findViewById(R.id.button_yes).performClick();
		assertEquals(activity.getString(R.string.tips_dev_security_code), ShadowToast.getTextOfLatestToast());
		assertTrue(dialog.isShowing());

		((EditText) dialog.findViewById(R.id.password)).setText("New1Password");
		dialog.findViewById(R.id.button_yes).performClick();
		// Expects the reconnect to end connected, with the new password in DeviceList and in the
		// database.
		assertEquals(activity.getString(R.string.connstus_connected), text(row(activity, 0), R.id.bar_device_status));
		assertEquals("New1Password", InitCamActivity.DeviceList.get(0).View_Password);
		DatabaseManager manager = new DatabaseManager(activity);
		Cursor saved = manager.getDevices();
		saved.moveToFirst();
		// Index 4 is view_pwd in the getDevices projection, and the first row is Door.
		assertEquals("New1Password", saved.getString(4));
		saved.close();
		manager.close();
	}
}
