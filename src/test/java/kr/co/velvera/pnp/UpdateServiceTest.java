/*
 * Tests UpdateService against a local HTTP server that serves 50000 seeded random bytes. Two
 * latches control timing: requested counts down when the request arrives, and the handler waits on
 * answer before it replies, so a test can act while the download is in flight. Free space is faked
 * through ShadowStatFs. finishDownload joins the download thread and idles the main looper, so
 * notifications the thread posted can be checked.
 */
package kr.co.velvera.pnp;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;

import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.Random;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import kr.co.velvera.pnp.service_receiver.UpdateService;

@RunWith(RobolectricTestRunner.class)
public class UpdateServiceTest {

	private final byte[] body = new byte[50000];
	private final CountDownLatch requested = new CountDownLatch(1);
	private final CountDownLatch answer = new CountDownLatch(1);
	private HttpServer server;
	private Application app = RuntimeEnvironment.getApplication();
	private NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
	private File apk;
	private String served = "/pnp.apk";

	@Before
	public void serveTheUpdate() throws Exception {
		// A fixed seed gives the same body bytes on every run.
		new Random(7).nextBytes(body);
		// Port 0 lets the system choose a free port, which startService reads back.
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/pnp.apk", exchange -> {
			requested.countDown();
			try {
				// Waits at most 10 seconds; if answer is never counted down, the reply is still
				// sent after the timeout.
				answer.await(10, TimeUnit.SECONDS);
			} catch (InterruptedException e) {
				return;
			}
			// The length is sent up front, so the client gets a fixed-length body of 50000 bytes.
			exchange.sendResponseHeaders(200, body.length);
			try (OutputStream out = exchange.getResponseBody()) {
				out.write(body);
			}
		});
		server.start();
		// Storage must report mounted, or FileUtil.createFile makes neither the folder nor the
		// file.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		// Matches FileUtil.createFile for the app name pnp: download/pnp.apk under external
		// storage.
		apk = new File(Environment.getExternalStorageDirectory(), "download/pnp.apk");
	}

	@After
	public void stopServer() {
		server.stop(0);
	}

	private UpdateService startService(int freeMegabytes) {
		// With ShadowStatFs's 4096-byte blocks, 256 blocks make one megabyte, so 20 gives 20 MB
		// free and 19 gives 19. The tests show 20 is enough and 19 is not.
		ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 100000, freeMegabytes * 256, freeMegabytes * 256);
		Intent intent = new Intent(app, UpdateService.class)
				.putExtra("Key_App_Name", "pnp")
				.putExtra("Key_Down_Url", "http://127.0.0.1:" + server.getAddress().getPort() + served);
		// startCommand(0, 1) delivers the intent with flags 0 and start id 1, as the system would.
		return Robolectric.buildService(UpdateService.class, intent).create().startCommand(0, 1).get();
	}

	/** Waits for the download thread to end, then lets the service handle what it posted. */
	private void finishDownload() throws InterruptedException {
		// The thread is found by its type among all live threads, so the test needs no reference
		// from the service; a thread that has already ended is simply absent.
		for (Thread thread : Thread.getAllStackTraces().keySet()) {
			if (thread instanceof UpdateService.downloadApkThread) {
				thread.join(10000);
			}
		}
		// Runs what the thread posted to the main thread, such as the final notification.
		ShadowLooper.idleMainLooper();
	}

	@Test
	public void downloadsTheUpdateAndPostsTheInstallNotification() throws Exception {
		startService(20);
		// Before the server answers, the progress notification is already posted under the
		// view_custom_button id.
		assertEquals(app.getString(R.string.is_downing), shadowOf(manager).getNotification(R.layout.view_custom_button).tickerText);
		answer.countDown();
		finishDownload();
		// The whole body must reach download/pnp.apk byte for byte.
		assertArrayEquals(body, Files.readAllBytes(apk.toPath()));
		Notification installed = shadowOf(manager).getNotification(R.layout.view_custom_button);
		assertEquals(app.getString(R.string.down_sucess), installed.tickerText);
		// The install notification's content intent points at the downloaded file.
		assertEquals(Uri.fromFile(apk), shadowOf(installed.contentIntent).getSavedIntent().getData());
	}

	@Test
	public void tooLittleSpaceShowsTheToastAndDownloadsNothing() throws Exception {
		// At 19 MB free the service shows the toast, posts no notification and never requests the
		// file, so the created file stays empty.
		startService(19);
		assertEquals(app.getString(R.string.insert_card), ShadowToast.getTextOfLatestToast());
		assertEquals(0, shadowOf(manager).size());
		// A count still at 1 means the server never saw a request.
		assertEquals(1, requested.getCount());
		assertEquals(0, apk.length());
	}

	@Test
	public void theButtonCancelsTheDownloadAndClearsTheNotification() throws Exception {
		UpdateService service = startService(20);
		// Waiting for the request ensures the download is in flight before it is cancelled.
		assertTrue(requested.await(10, TimeUnit.SECONDS));
		// Sends the same broadcast the notification's button would send.
		app.sendBroadcast(new Intent(UpdateService.ACTION_BUTTON).putExtra(UpdateService.INTENT_BUTTONID_TAG, UpdateService.BUTTON_PALY_ID));
		ShadowLooper.idleMainLooper();
		assertNull(shadowOf(manager).getNotification(R.layout.view_custom_button));
		answer.countDown();
		finishDownload();
		// The download was cancelled midway, so fewer bytes than the body reach the file.
		assertTrue(apk.length() < body.length);
		assertNull(shadowOf(manager).getNotification(R.layout.view_custom_button));
		assertTrue(shadowOf(service).isStoppedBySelf());
	}

	@Test
	public void aFailedDownloadClearsTheNotificationAndStopsTheService() throws Exception {
		// No handler serves this path, so the server answers with an error and the download fails.
		served = "/missing.apk";
		UpdateService service = startService(20);
		finishDownload();
		assertNull(shadowOf(manager).getNotification(R.layout.view_custom_button));
		assertTrue(shadowOf(service).isStoppedBySelf());
	}
}
