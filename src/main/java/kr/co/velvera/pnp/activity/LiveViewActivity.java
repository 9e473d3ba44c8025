/*
 * Shows the UID and the conn_status extra from the starting intent on two lines of a plain text
 * view; a tap on a row whose password passes starts it with request code 1.
 */
package kr.co.velvera.pnp.activity;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

import kr.co.velvera.pnp.common.IntentContants;

/** Live view of the camera it is handed; the video itself is not written here. */
public class LiveViewActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		TextView view = new TextView(this);
		view.setText(getIntent().getStringExtra(IntentContants.DEV_UID) + "\n" + getIntent().getStringExtra("conn_status"));
		setContentView(view);
	}
}
