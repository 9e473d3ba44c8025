/*
 * Shows the nickname, UID and view account from the starting intent on three lines of a plain text
 * view; the settings button of the options dialog starts it with request code 2.
 */
package kr.co.velvera.pnp.activity;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

import kr.co.velvera.pnp.common.IntentContants;

/** Shows the camera it is handed for editing; the editing itself is not written here. */
public class V1_EditDeviceActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		TextView view = new TextView(this);
		view.setText(getIntent().getStringExtra(IntentContants.DEV_NICKNAME) + "\n" + getIntent().getStringExtra(IntentContants.DEV_UID) + "\n" + getIntent().getStringExtra(IntentContants.VIEW_ACC));
		setContentView(view);
	}
}
