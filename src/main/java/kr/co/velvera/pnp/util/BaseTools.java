/*
 * Static helper that exposes the running platform's API level.
 */
package kr.co.velvera.pnp.util;

import android.os.Build;

public class BaseTools {

	/** The SDK level of the system the app runs on. */
	public static int getSystemVersion() {
		return Build.VERSION.SDK_INT;
	}
}
