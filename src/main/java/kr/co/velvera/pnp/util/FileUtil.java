/*
 * Prepares the empty target file for a downloaded app package, in a download folder on external
 * storage.
 */
package kr.co.velvera.pnp.util;

import android.os.Environment;

import java.io.File;
import java.io.IOException;

public class FileUtil {

	/** The update that UpdateService downloads: <external storage>/download/<name>.apk. */
	public static File updateFile;

	public static void createFile(String name) {
		File updateDir = new File(Environment.getExternalStorageDirectory(), "download");
		// Assigned before the storage check, so updateFile is set after every call even when
		// storage is not mounted and the file is not created.
		updateFile = new File(updateDir, name + ".apk");
		if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
			updateDir.mkdirs();
			try {
				// createNewFile does nothing when the file already exists.
				updateFile.createNewFile();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}
}
