/*
 * Mutable record for one saved camera, kept in InitCamActivity.DeviceList. Its public fields are
 * written directly, for example Status and Online by MainActivity's listener.
 */
package kr.co.velvera.pnp.entity;

import android.graphics.Bitmap;

public class DeviceInfo {

	public long DBID;
	public String UID;
	public String UUID;
	public String NickName;
	public String View_Account;
	public String View_Password;
	public String Status;
	public boolean Online;
	public Bitmap Snapshot;
	public int ChannelIndex;
	public int EventNotification;

	/**
	 * Argument order differs from field order: NickName comes before UID, and EventNotification
	 * before ChannelIndex. DBID is the database _id, while UUID is separate and never stored.
	 */
	public DeviceInfo(long DBID, String UUID, String NickName, String UID, String View_Account,
			String View_Password, String Status, int EventNotification, int ChannelIndex, Bitmap Snapshot) {
		this.DBID = DBID;
		this.UUID = UUID;
		this.NickName = NickName;
		this.UID = UID;
		this.View_Account = View_Account;
		this.View_Password = View_Password;
		this.Status = Status;
		this.EventNotification = EventNotification;
		this.ChannelIndex = ChannelIndex;
		this.Snapshot = Snapshot;
	}
}
