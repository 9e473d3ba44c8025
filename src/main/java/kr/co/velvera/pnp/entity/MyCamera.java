/*
 * Camera subclass that remembers the UID and password it was built with; only the UID can be read
 * back.
 */
package kr.co.velvera.pnp.entity;

import com.tutk.IOTC.Camera;

public class MyCamera extends Camera {

	private String mUID;
	private String mPassword;

	public MyCamera(String uid, String password) {
		mUID = uid;
		mPassword = password;
	}

	public String getUID() {
		return mUID;
	}

	public void setPassword(String password) {
		mPassword = password;
	}
}
