/*
 * Static helpers for files and storage: recursive delete, the path of each camera's preview
 * folder, and free external space.
 */
package kr.co.velvera.pnp.util;

import android.content.Context;
import android.os.Environment;
import android.os.StatFs;

import java.io.File;

public class Util {

	/** Deletes a file, or a folder with all it holds. */
	public static void deleteFile(String path) {
		File file = new File(path);
		// listFiles is null for a plain file or a missing path, which ends the recursion. Children
		// go first because a folder must be empty before delete succeeds.
		File[] children = file.listFiles();
		if (children != null) {
			for (File child : children) {
				deleteFile(child.getPath());
			}
		}
		file.delete();
	}

	/** The folder that holds the camera's preview picture, the one the camera list shows. */
	public static String getPreViewPath(Context context, String uid) {
		// One folder per UID under the app's private files folder; loadDeviceList decodes the
		// first file it finds there.
		return context.getFilesDir().getAbsolutePath() + "/preview/" + uid;
	}

	/** Free space on external storage, in megabytes. */
	public static long getAvailaleSize() {
		StatFs stat = new StatFs(Environment.getExternalStorageDirectory().getPath());
		// The cast to long comes before the multiplication so blocks times size cannot overflow
		// int. For example, 5120 blocks of 4096 bytes is 20971520 bytes, which gives 20.
		return (long) stat.getAvailableBlocks() * stat.getBlockSize() / 1024 / 1024;
	}
}
