/*
 * Lets an app message cross Android process boundaries. The copy constructor lifts a base message
 * into this type, writeToParcel flattens its fields, and CREATOR reads them back in the same order
 * to rebuild an equal message.
 */
package com.solrelio.wrapper.mcs.approuter.android;

import android.os.Parcel;
import android.os.Parcelable;

import com.solrelio.wrapper.mcs.approuter.AppMessage;

public class AppMessage_Android extends AppMessage implements Parcelable
{
	public AppMessage_Android(String message, String contentType, byte[] data, int statusCode, int connectionID)
	{
		super(message, contentType, data, statusCode, connectionID);
	}
	
	public AppMessage_Android(AppMessage msg)
	{
		super(msg.m_message, msg.m_contentType, msg.m_messageData, msg.m_statusCode, msg.m_connectionID);
		// The base constructor takes only five values, so the two flags are copied separately
		// afterwards.
		m_isLast = msg.m_isLast;
		m_sendOnlyData = msg.m_sendOnlyData;
	}

	@Override
	public int describeContents()
	{
		return 0;
	}
	
	@Override
	public void writeToParcel(Parcel dest, int flags)
	{
		dest.writeString(m_message);
		dest.writeString(m_contentType);
		dest.writeByteArray(m_messageData);
		dest.writeInt(m_statusCode);
		dest.writeInt(m_connectionID);
		// Both flags travel as one two-element array; createFromParcel reads it last, so this
		// write must stay after the two ints.
		dest.writeBooleanArray(new boolean[]{m_isLast, m_sendOnlyData});
	}
	
	public static final Parcelable.Creator<AppMessage_Android> CREATOR = new Parcelable.Creator<AppMessage_Android>() {
		public AppMessage_Android createFromParcel(Parcel in)
		{
			
			AppMessage_Android msg = new AppMessage_Android(in.readString(), 
								  in.readString(), 
							      in.createByteArray(), 
							      in.readInt(), 
							      in.readInt());
			
			boolean[] flags = new boolean[2];
			in.readBooleanArray(flags);
			msg.m_isLast = flags[0];
			msg.m_sendOnlyData = flags[1];
			return msg;
		}
		
		public AppMessage_Android[] newArray(int size)
		{
			return new AppMessage_Android[size];
		}
	};
}
