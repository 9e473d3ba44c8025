// Stand-in for the camera SDK's listener interface, which can't be had here: the states that a
// Camera reports to the listeners registered on it.
package com.tutk.IOTC;

public interface IRegisterIOTCListener {

	/** The state of the camera's session, one of Camera's STATE_ values. */
	void receiveSessionInfo(Camera camera, int state);

	/** The state of one of the camera's channels, one of Camera's STATE_ values. */
	void receiveChannelInfo(Camera camera, int channel, int state);
}
