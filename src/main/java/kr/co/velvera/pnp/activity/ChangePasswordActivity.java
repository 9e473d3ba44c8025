/*
 * Shows the nickname and UID from the starting intent, one per line, in a text view built in code;
 * in Java string joining, a missing extra appears as the word null.
 */
package kr.co.velvera.pnp.activity;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

import kr.co.velvera.pnp.common.IntentContants;

/** Shows the camera whose view password is to change; the change on the camera is not written here. */
public class ChangePasswordActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		TextView view = new TextView(this);
		view.setText(getIntent().getStringExtra(IntentContants.DEV_NICKNAME) + "\n" + getIntent().getStringExtra(IntentContants.DEV_UID));
		setContentView(view);
	}
}
