package com.jallador.carpool;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Parcelable holder for one user's message summary, so it can be passed in intents and bundles;
 * the parcel constructor reads the fields in exactly the order writeToParcel writes them, and
 * changing one side alone would misread every later field.
 */
public class UserMessagesData implements Parcelable{
	
	public long user_id;
	public int unread_count;
	public boolean isSystem;
	public boolean isIncoming;
	public String text;
	public long time;
	public String name;
	public String image;

	/**
	 * Android uses CREATOR to rebuild single instances and arrays from a parcel.
	 */
	public static final Creator<UserMessagesData> CREATOR = new Creator<UserMessagesData>() {
		public UserMessagesData createFromParcel(Parcel in) {
			return new UserMessagesData(in);
		}

		public UserMessagesData[] newArray(int size) {
			return new UserMessagesData[size];
		}

	};
	
	public UserMessagesData(){
		
	}
	
	protected UserMessagesData(Parcel in){
		this.user_id = in.readLong();
		this.unread_count = in.readInt();
		// Booleans travel as single bytes, 1 for true and 0 for false; any nonzero byte reads back
		// as true.
		this.isSystem = in.readByte() != 0 ? true : false;
		this.isIncoming = in.readByte() != 0 ? true : false;
		this.text = in.readString();
		this.time = in.readLong();
		this.name = in.readString();
		this.image = in.readString();
	}
	
	@Override
	public int describeContents() {
		// 0 means the parcel carries no file descriptors.
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeLong(user_id);
		dest.writeInt(unread_count);
		dest.writeByte((byte) (isSystem ? 1 : 0));
		dest.writeByte((byte) (isIncoming ? 1 : 0));
		// writeString accepts null, so text, name and image may be null and are read back as null.
		dest.writeString(text);
		dest.writeLong(time);
		dest.writeString(name);
		dest.writeString(image);
	}

}
