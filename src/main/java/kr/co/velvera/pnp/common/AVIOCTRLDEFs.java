/*
 * Pairs IO control request type codes with builders for their payloads; a caller sends a type and
 * its payload together.
 */
package kr.co.velvera.pnp.common;

/** IO control requests sent to the camera through Camera.sendIOCtrl. */
public class AVIOCTRLDEFs {

	/** Asks the camera which streams it supports. */
	public static final int IOTYPE_USER_IPCAM_GETSUPPORTSTREAM_REQ = 0x0100;

	public static class SMsgAVIoctrlGetSupportStreamReq {

		/** The request carries no values: its content is four reserved bytes. */
		public static byte[] parseContent() {
			// Java zero-fills new arrays, so each call returns a fresh four-byte array of zeros.
			return new byte[4];
		}
	}
}
