/*
 * Makes an app identifier (a numeric id plus a name) able to cross Android process boundaries, by
 * writing both fields to a Parcel and rebuilding them in the same order.
 */
package com.solrelio.wrapper.mcs.approuter.android;

import android.os.Parcel;
import android.os.Parcelable;

import com.solrelio.wrapper.mcs.approuter.AppID;

public class AppID_Android extends AppID implements Parcelable
{
	public AppID_Android(long appID, String appName)
	{
		super(appID, appName);
	}
	
	public AppID_Android(AppID appId)
	{
		super(appId.m_appID, appId.m_appName);
	}
	
	@Override
	public int describeContents()
	{
		return 0;
	}
	
	@Override
	public void writeToParcel(Parcel dest, int flags)
	{
		dest.writeLong(m_appID);
		dest.writeString(m_appName);
	}
	
	public static final Parcelable.Creator<AppID_Android> CREATOR = new Parcelable.Creator<AppID_Android>() {
		public AppID_Android createFromParcel(Parcel in)
		{
			// The long is read before the string to match the write order in writeToParcel.
			return new AppID_Android(in.readLong(), in.readString());
		}
		
		public AppID_Android[] newArray(int size)
		{
			return new AppID_Android[size];
		}
	};

}
