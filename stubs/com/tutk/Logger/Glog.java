// Stand-in for the camera SDK's logger, which can't be had here: it writes through android.util.Log.
package com.tutk.Logger;

import android.util.Log;

public class Glog {

	public static void I(String tag, String msg) {
		Log.i(tag, msg);
	}
}
