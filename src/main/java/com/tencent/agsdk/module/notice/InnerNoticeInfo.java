/*
 * Holds one notice row and is made Parcelable so it can be passed in a Parcel.
 */
package com.tencent.agsdk.module.notice;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One row of the notice table.
 */
public class InnerNoticeInfo implements Parcelable {
	public static final Parcelable.Creator CREATOR = new InnerNoticeInfoCreator();
	public int msgId;
	public String appId = "";
	public String openId = "";
	public int msgType;
	public String title = "";
	public String content = "";
	public String updateTime = "";

	public InnerNoticeInfo() {
	}

	/**
	 * Reads the fields in exactly the order writeToParcel writes them, so adding or reordering a
	 * field must change both, or every later field is read wrong.
	 */
	public InnerNoticeInfo(Parcel parcel) {
		msgId = parcel.readInt();
		appId = parcel.readString();
		openId = parcel.readString();
		msgType = parcel.readInt();
		title = parcel.readString();
		content = parcel.readString();
		updateTime = parcel.readString();
	}

	@Override
	public int describeContents() {
		// Returns 0 because none of the fields is a file descriptor.
		return 0;
	}

	@Override
	public void writeToParcel(Parcel parcel, int flags) {
		parcel.writeInt(msgId);
		parcel.writeString(appId);
		parcel.writeString(openId);
		parcel.writeInt(msgType);
		parcel.writeString(title);
		parcel.writeString(content);
		parcel.writeString(updateTime);
	}
}
