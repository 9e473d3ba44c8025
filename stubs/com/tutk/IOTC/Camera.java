// Stand-in for the camera SDK's Camera and for the camera itself, neither of which can be had here.
// It keeps its registered listeners and tells them the session and channel states that follow from
// the calls made on it. A state that only a real camera would report (a wrong password) is not
// made up here.
package com.tutk.IOTC;

import java.util.ArrayList;
import java.util.List;

public class Camera {

	public static final int STATE_CONNECTING = 1;
	public static final int STATE_CONNECTED = 2;
	public static final int STATE_DISCONNECTED = 3;
	public static final int STATE_WRONG_PASSWORD = 4;

	private final List<IRegisterIOTCListener> mListeners = new ArrayList<IRegisterIOTCListener>();
	private final List<Integer> mChannels = new ArrayList<Integer>();
	private boolean mConnected;

	public void registerIOTCListener(IRegisterIOTCListener listener) {
		if (!mListeners.contains(listener)) {
			mListeners.add(listener);
		}
	}

	public void unregisterIOTCListener(IRegisterIOTCListener listener) {
		mListeners.remove(listener);
	}

	/**
	 * The uid is ignored and both states are told at once on the caller's thread, whereas the
	 * SDK's Camera uses the uid to reach the device and reports its session states later from its
	 * own threads.
	 */
	public void connect(String uid) {
		if (mConnected) {
			return;
		}
		tellSession(STATE_CONNECTING);
		mConnected = true;
		tellSession(STATE_CONNECTED);
	}

	public void start(int channel, String account, String password) {
		if (!mConnected || mChannels.contains(channel)) {
			return;
		}
		tellChannel(channel, STATE_CONNECTING);
		mChannels.add(channel);
		tellChannel(channel, STATE_CONNECTED);
	}

	public void stop(int channel) {
		if (mChannels.remove((Integer) channel)) {
			tellChannel(channel, STATE_DISCONNECTED);
		}
	}

	public void disconnect() {
		while (!mChannels.isEmpty()) {
			stop(mChannels.get(0));
		}
		if (mConnected) {
			mConnected = false;
			tellSession(STATE_DISCONNECTED);
		}
	}

	/** Accepted; the stand-in has no device to answer it. */
	public void sendIOCtrl(int channel, int type, byte[] data) {
	}

	private void tellSession(int state) {
		for (IRegisterIOTCListener listener : new ArrayList<IRegisterIOTCListener>(mListeners)) {
			listener.receiveSessionInfo(this, state);
		}
	}

	private void tellChannel(int channel, int state) {
		for (IRegisterIOTCListener listener : new ArrayList<IRegisterIOTCListener>(mListeners)) {
			listener.receiveChannelInfo(this, channel, state);
		}
	}
}
