/*
 * Names for Intent extras, so the screen that sends a device, media or event value and the screen
 * that reads it use the same key.
 */
package kr.co.velvera.pnp.common;

public final class IntentContants {

	public static final String DEV_NICKNAME = "dev_nickname";
	public static final String DEV_UUID = "dev_uuid";
	public static final String DEV_UID = "dev_uid";
	public static final String VIEW_ACC = "view_acc";
	public static final String VIEW_PWD = "view_pwd";
	public static final String DEV_CHANNEL = "dev_channel";
	/**
	 * The value is "snapshot" even though the constant is spelled SNAPTHOT, and senders and
	 * readers must both use this constant.
	 */
	public static final String SNAPTHOT = "snapshot";
	public static final String DEV_CONNECTION_STATUS = "dev_conn_status";
	public static final String VIDEO_FILES = "video_files";
	public static final String VIDEO_CUR_INDEX = "video_cur_index";
	public static final String PHOTO_FILES = "photo_files";
	public static final String PHOTO_CUR_INDEX = "photo_cur_index";
	public static final String PHOTO_SIZE = "photo_size";
	
	/**
	 * Keys for event playback: time bounds, type and identifier passed with an event.
	 */
	public static final String EVENT_TIME = "event_time";
	public static final String START_TIME = "start_time";
	public static final String STOP_TIME = "stop_time";
	public static final String EVENT_EVENTTIME = "event_eventtime";
	public static final String EVENT_TYPE = "event_type";
	public static final String EVENT_UUID = "event_uuid";
}
