/*
 * A started service that downloads a file named by intent extras into external storage and shows
 * progress in a custom notification. onStartCommand stores the name and URL, creates the file,
 * checks free space, posts the notification and starts a background thread. The thread reads the
 * stream, updates the notification's RemoteViews and sends messages to a main-thread Handler. On
 * finish, that Handler turns the notification into a tap-to-install one. On error or cancel, it
 * removes the notification and stops the service. The static cancelUpdate flag and the static
 * NotificationManager are shared with the static receiver, which handles the notification's cancel
 * button.
 */
package kr.co.velvera.pnp.service_receiver;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.support.v4.app.NotificationCompat;
import android.view.View;
import android.widget.Button;
import android.widget.RemoteViews;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

import kr.co.velvera.pnp.R;
import kr.co.velvera.pnp.util.BaseTools;
import kr.co.velvera.pnp.util.FileUtil;
import kr.co.velvera.pnp.util.Util;

public class UpdateService extends Service {

	/** 다운로드 진행도 **/
	private int progress;
	private Intent updateIntent;
	private PendingIntent pendingIntent;

	private String app_name;
	private Notification notify;

	private String fileSavePath;
	public final static String ACTION_BUTTON = "com.notifications.intent.action.ButtonClick";
	public final static String INTENT_BUTTONID_TAG = "ButtonId";
	public final static int BUTTON_PALY_ID = 2;
	/**
	 * The flag is written by the receiver and read by the download thread. Because it is volatile,
	 * the loop sees a cancel on its next pass.
	 */
	private static volatile boolean cancelUpdate = false;
	private static String down_url;
	private RemoteViews mRemoteViews;
	private static final int down_step_custom = 1;
	/** 超时时间 **/
	private static final int TIMEOUT = 5000;
	/** 状态 **/
	private static final int DOWN_ERROR = 1;
	private static final int DOWN_FINISH = 0;
	/**
	 * This field is static so the receiver and clearNotify can reach it. It is set only in
	 * initService, so they need onStartCommand to have run with a non-null intent first.
	 */
	public static NotificationManager mNotificationManager;
	NotificationCompat.Builder mBuilder;
	int notifyId = 101;

	private Button btn_show_custom;
	private Button btn_show_custom_button;
	
	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// A null intent carries no URL or name, so the service stops right away instead of
		// downloading.
		if (intent == null) {
			destroyService();
		} else {
			initService();
			app_name = intent.getStringExtra("Key_App_Name");
			down_url = intent.getStringExtra("Key_Down_Url");
			FileUtil.createFile(app_name);
			// The notification and the download start only when Util.getAvailaleSize() reports at
			// least 20. Otherwise the service shows the insert_card toast and stops.
			if (Util.getAvailaleSize() >= 20) {
				showButtonNotify();
				createThread();
			} else {
				Toast.makeText(UpdateService.this, R.string.insert_card,
						Toast.LENGTH_SHORT).show();
				destroyService();
			}
		}
		return super.onStartCommand(intent, flags, startId);
	}

	// 线程下载
	public void createThread() {
		new downloadApkThread().start();
		// cancelUpdate is reset so a cancel left over from an earlier download does not end this
		// one.
		cancelUpdate = false;
	}

	public void showButtonNotify() {
		NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(
				this);
		mRemoteViews = new RemoteViews(getPackageName(),
				R.layout.view_custom_button);
		
		mRemoteViews.setImageViewResource(R.id.custom_song_icon,
				R.drawable.ic_launcher);
		mRemoteViews.setTextViewText(R.id.tv_custom_download, getText(R.string.is_downing));
		mRemoteViews.setTextViewText(R.id.tv_custom_details, "0%");
		mRemoteViews.setProgressBar(R.id.notificationProgress, 100, 0, false);

		// On GINGERBREAD and older the button row is hidden, so those versions have no cancel
		// control.
		if(BaseTools.getSystemVersion() <= Build.VERSION_CODES.GINGERBREAD) {
			mRemoteViews.setViewVisibility(R.id.ll_custom_button, View.GONE);
		} else {
			mRemoteViews.setViewVisibility(R.id.ll_custom_button, View.VISIBLE);
		}
		
		Intent buttonIntent = new Intent(ACTION_BUTTON);
		buttonIntent.putExtra(INTENT_BUTTONID_TAG, BUTTON_PALY_ID);
		// The click sends a broadcast with ACTION_BUTTON and the ID BUTTON_PALY_ID.
		// ButtonBroadcastReceiver matches it and cancels the download. FLAG_UPDATE_CURRENT
		// refreshes the extras of an existing matching PendingIntent.
		PendingIntent intent_paly = PendingIntent.getBroadcast(
				getBaseContext(), BUTTON_PALY_ID, buttonIntent,
				PendingIntent.FLAG_UPDATE_CURRENT);
		mRemoteViews.setOnClickPendingIntent(R.id.btn_custom_play, intent_paly);

		mBuilder.setContent(mRemoteViews)
				.setContentIntent(getDefalutIntent(2))
				.setWhen(System.currentTimeMillis())
				.setTicker(getText(R.string.is_downing))
				.setPriority(Notification.PRIORITY_DEFAULT)
				.setOngoing(true)
				.setSmallIcon(R.drawable.ic_launcher_noty);

		notify = mBuilder.build();
		notify.flags = Notification.FLAG_ONGOING_EVENT;
		// The layout ID is used as the notification ID here and by the thread, the receiver and
		// the handler, so all of them update or cancel the same entry.
		mNotificationManager.notify(R.layout.view_custom_button, notify);
	}

	/**
	 * This class is static and uses only static state, so it can run without an instance of the
	 * service.
	 */
	public static class ButtonBroadcastReceiver extends BroadcastReceiver {
		
		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent.getAction().equals(ACTION_BUTTON)) {
				// 通过传递过来的ID判断按钮点击属性或者通过getResultCode()
				// 获得相应点击事件
				int buttonId = intent.getIntExtra(INTENT_BUTTONID_TAG, 0);
				switch (buttonId) {
				case BUTTON_PALY_ID:
					cancelUpdate = true;
					clearNotify(R.layout.view_custom_button);
					break;
				}
			}
		}
	}

	public static void clearNotify(int notifyId) {
		mNotificationManager.cancel(notifyId);// 删除一个特定的通知ID对应的通知
	}

	private void initService() {
		mNotificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
	}

	public void clearAllNotify() {
		mNotificationManager.cancelAll();// 删除你发的所有通知
	}

	public PendingIntent getDefalutIntent(int flags) {
		// Wraps an empty Intent with request code 1. The argument is passed through as the
		// PendingIntent flags.
		return PendingIntent.getActivity(this, 1, new Intent(), flags);
	}

	/** 下载APK功能 **/
	public class downloadApkThread extends Thread {
		int totalSize;
		
		int down_step = down_step_custom;
		int downloadCount = 0;
		int updateCount = 0;

		@Override
		public void run() {
			super.run();
			try {
				if (Environment.getExternalStorageState().equals(
						Environment.MEDIA_MOUNTED)) {
					// If external storage is not mounted, the thread ends without sending any
					// message.
					String sdpath = Environment.getExternalStorageDirectory()
							+ "/";
					fileSavePath = sdpath + "download";
					URL url = new URL(down_url);
					HttpURLConnection conn = (HttpURLConnection) url
							.openConnection();
					conn.setReadTimeout(TIMEOUT);
					conn.setRequestMethod("GET");
					conn.setRequestProperty("Charser", "GBK,utf-8;q=0.7,*;q=0.3");
					int totalSize = conn.getContentLength();
					InputStream is = conn.getInputStream();
					File file = new File(fileSavePath);
					if (!file.exists()) {
						file.mkdir();
					}
					File apkfile = new File(fileSavePath, app_name + ".apk");
					FileOutputStream fos = new FileOutputStream(apkfile);
					int count = 0;
					byte buf[] = new byte[1024];
					// The loop stops when the stream ends, which posts DOWN_FINISH, or when
					// cancelUpdate becomes true after a chunk is written.
					do {
						int numread = is.read(buf);
						count += numread;
						// 更新进度
						if (
								updateCount == 0
								|| (count * 100 / totalSize - down_step) >= updateCount) {
							updateCount += down_step;
							
							mRemoteViews.setTextViewText(R.id.tv_custom_details, updateCount + "%");
							mRemoteViews.setProgressBar(R.id.notificationProgress, 100, updateCount, false);
							// The same notify object, whose content view is mRemoteViews, is
							// posted again so the changed text and bar are shown.
							mNotificationManager.notify(R.layout.view_custom_button, notify);
						}
						if (numread <= 0) {
							// 下载完成通知安装
							Message message = new Message();
							message.what = DOWN_FINISH;
							handler.sendMessage(message);
							break;
						}
						// 写入文件
						fos.write(buf, 0, numread);
					} while (!cancelUpdate);// 点击取消就停止下载
					fos.close();
					is.close();
					// A cancelled download posts DOWN_ERROR after the streams close, which removes
					// the notification and stops the service.
					if (cancelUpdate) {
						handler.sendEmptyMessage(DOWN_ERROR);
					}
				}
			} catch (MalformedURLException e) {
				e.printStackTrace();
				handler.sendEmptyMessage(DOWN_ERROR);
			} catch (IOException e) {
				e.printStackTrace();
				handler.sendEmptyMessage(DOWN_ERROR);
			}
		}
	}

	/**
	 * The Handler is created while the service is built on the main thread, so handleMessage runs
	 * there and can touch the notification and stop the service.
	 */
	private final Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case DOWN_ERROR:
				clearNotify(R.layout.view_custom_button);
				destroyService();
				break;
			case DOWN_FINISH:
				// 安装文件
				File apkfile = FileUtil.updateFile;
				Uri uri = Uri.fromFile(apkfile);
				Intent i = new Intent(Intent.ACTION_VIEW);
				i.setDataAndType(uri,
						"application/vnd.android.package-archive");
				pendingIntent = PendingIntent.getActivity(UpdateService.this, 0,
						i, 0);
				// Replacing FLAG_ONGOING_EVENT with FLAG_AUTO_CANCEL makes the notification
				// dismissible. It then closes when tapped, which opens the package installer view.
				notify.flags = Notification.FLAG_AUTO_CANCEL;
				notify.setLatestEventInfo(UpdateService.this, app_name,
						getString(R.string.down_sucess), pendingIntent);
				notify.tickerText = getString(R.string.down_sucess);
				mNotificationManager.notify(R.layout.view_custom_button, notify);
				// 停止服务
				destroyService();

				break;
			}
		}
	};

	/** 停止服务 **/
	private void destroyService() {
		this.stopSelf();
	}

}
