/*
 * Launcher screen that lists the saved cameras through CameraListAdapter and keeps each row's
 * status in step with connection callbacks. On first creation it loads the shared lists, registers
 * one static listener on every camera, then connects and starts each one. updateStatus edits the
 * DeviceInfo in place and posts only the adapter refresh with runOnUiThread. The newest
 * MainActivity sits in a static field so the static listener can reach its resources and adapter.
 */
package kr.co.velvera.pnp.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.tutk.IOTC.Camera;
import com.tutk.IOTC.IRegisterIOTCListener;

import kr.co.velvera.pnp.InitCamActivity;
import kr.co.velvera.pnp.R;
import kr.co.velvera.pnp.adapter.CameraListAdapter;
import kr.co.velvera.pnp.entity.DeviceInfo;
import kr.co.velvera.pnp.entity.MyCamera;
import kr.co.velvera.pnp.myinterface.DeviceListItem;

/** The launcher: the list of saved cameras. */
public class MainActivity extends InitCamActivity {

	/**
	 * Public and static so other code can rerun the empty-notice check after changing DeviceList;
	 * it holds this activity's tv_empty view.
	 */
	public static DeviceListItem dl;
	private static MainActivity mActivity;
	private CameraListAdapter mAdapter;

	/**
	 * One static instance serves every camera, so the camera argument, not the listener, tells
	 * which row to update.
	 */
	private static final IRegisterIOTCListener mListener = new IRegisterIOTCListener() {

		@Override
		public void receiveSessionInfo(Camera camera, int state) {
			// A session alone does not make the camera viewable: that waits for its channel.
			if (state != Camera.STATE_CONNECTED) {
				updateStatus(camera, state);
			}
		}

		@Override
		public void receiveChannelInfo(Camera camera, int channel, int state) {
			updateStatus(camera, state);
		}
	};

	public static IRegisterIOTCListener getMultiViewActivityIRegisterIOTCListener() {
		return mListener;
	}

	/**
	 * Finds the row by the camera's position in CameraList and reads DeviceList at that index. A
	 * camera not in the list, or a call before any MainActivity exists, changes nothing.
	 */
	private static void updateStatus(Camera camera, int state) {
		int index = CameraList.indexOf(camera);
		if (index < 0 || mActivity == null) {
			return;
		}
		DeviceInfo info = DeviceList.get(index);
		// For example, STATE_WRONG_PASSWORD sets the wrong-password text. Any state other than the
		// three named cases falls to the disconnect text.
		switch (state) {
		case Camera.STATE_CONNECTING:
			info.Status = mActivity.getString(R.string.connstus_connecting);
			break;
		case Camera.STATE_CONNECTED:
			info.Status = mActivity.getString(R.string.connstus_connected);
			break;
		case Camera.STATE_WRONG_PASSWORD:
			info.Status = mActivity.getString(R.string.connstus_wrong_password);
			break;
		default:
			info.Status = mActivity.getString(R.string.connstus_disconnect);
		}
		// Online is true only for STATE_CONNECTED, so connecting and wrong-password states both
		// count as offline.
		info.Online = state == Camera.STATE_CONNECTED;
		// Copied into a final local so the posted runnable refreshes the same activity even if
		// mActivity is replaced before it runs.
		final MainActivity activity = mActivity;
		activity.runOnUiThread(new Runnable() {

			@Override
			public void run() {
				activity.mAdapter.refreshStatus();
			}
		});
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		final TextView tvEmpty = findViewById(R.id.tv_empty);
		dl = new DeviceListItem() {

			@Override
			public void execute() {
				tvEmpty.setVisibility(DeviceList.isEmpty() ? View.VISIBLE : View.GONE);
			}
		};
		mAdapter = new CameraListAdapter(this);
		((ListView) findViewById(R.id.lv_camera)).setAdapter(mAdapter);
		// Set only after mAdapter exists, because updateStatus uses the adapter as soon as
		// mActivity is non-null.
		mActivity = this;
		// Only the first creation loads and connects; a recreated activity reuses the static lists
		// and the cameras already started.
		if (DeviceList.isEmpty()) {
			loadDeviceList();
			for (int i = 0; i < CameraList.size(); i++) {
				DeviceInfo info = DeviceList.get(i);
				MyCamera camera = CameraList.get(i);
				// The listener is registered before connect, so state changes caused by connect
				// reach it.
				camera.registerIOTCListener(mListener);
				camera.connect(info.UID);
				// The session is opened by UID first, then the channel is started with the saved
				// channel index and view credentials.
				camera.start(info.ChannelIndex, info.View_Account, info.View_Password);
			}
		}
		// Runs after loading so the notice matches the list: visible when DeviceList is empty,
		// gone otherwise.
		dl.execute();
	}
}
