/*
 * Runs MainActivity through create, start and resume under Robolectric and prints the title. Then
 * it prints one line per list row, with nickname, UID and status separated by bars, and the
 * empty-list notice if it is showing. It asserts nothing; its only use is to see the screen as
 * text.
 */
package kr.co.velvera.pnp;

import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import kr.co.velvera.pnp.activity.MainActivity;

/** Starts the app as Android would and prints its screen: mvn -q test -Dtest=AppLauncher */
@RunWith(RobolectricTestRunner.class)
public class AppLauncher {

	@Test
	public void start() {
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		ListView list = activity.findViewById(R.id.lv_camera);
		System.out.println(activity.getTitle());
		// getChildCount counts only rows the ListView has laid out, so rows off screen are not
		// printed.
		for (int i = 0; i < list.getChildCount(); i++) {
			System.out.println(text(list.getChildAt(i).findViewById(R.id.tv_nickname)) + " | "
					+ text(list.getChildAt(i).findViewById(R.id.tv_deviceuid)) + " | "
					+ text(list.getChildAt(i).findViewById(R.id.bar_device_status)));
		}
		TextView empty = activity.findViewById(R.id.tv_empty);
		if (empty.isShown()) {
			System.out.println(empty.getText());
		}
	}

	/**
	 * The cast means each id must name a TextView in the row layout.
	 */
	private static CharSequence text(android.view.View view) {
		return ((TextView) view).getText();
	}
}
