package com.jallador.reports;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Holds information about an SOS provider.
 */
public class SOSProvider implements Parcelable
{
	/**
	 * The types of services: emergency, assistance and other.
	 * The {@code ordinal()} of a value identifies it when parceled.
	 */
	enum ServiceType
	{
		EMERGENCY,
		ASSISTANCE,
		OTHER,
	}

	/**
	 * The subtypes of services: police, ambulance, fire dept, etc.
	 * The {@code ordinal()} of a value identifies it when parceled.
	 */
	enum ServiceSubtype
	{
		POLICE,
		AMBULANCE,
		FIRE,
		ROADSIDE_ASSISTANCE
	}

	public ServiceType type;
	public ServiceSubtype subtype;

	public String phoneCall, phoneSend;
	public String email;
	public String url;
	public String name;

	public static final String BUNDLE_ID = "sos_providers";

	SOSProvider(int _type, int _subtype)
	{
		// Asserts run only when enabled. Otherwise an out-of-range value fails on the values()
		// lookup below with ArrayIndexOutOfBoundsException.
		assert (_type >= 0 && _type < ServiceType.values().length);
		assert (_subtype >= 0 && _subtype < ServiceSubtype.values().length);

		type = ServiceType.values()[_type];
		subtype = ServiceSubtype.values()[_subtype];
	}

	public static final Parcelable.Creator<SOSProvider> CREATOR = new Parcelable.Creator<SOSProvider>()
	{
		@Override
		public SOSProvider createFromParcel(Parcel in)
		{
			return readFromParcel(in);
		}

		@Override
		public SOSProvider[] newArray(int size)
		{
			return createArray(size);
		}

		public SOSProvider readFromParcel(Parcel in)
		{
			int _type = in.readInt();
			int _subtype = in.readInt();

			SOSProvider provider = new SOSProvider(_type, _subtype);

			// Must read in the same order writeToParcel writes: type, subtype, name, phoneCall,
			// phoneSend, email, url.
			provider.name = in.readString();
			provider.phoneCall = in.readString();
			provider.phoneSend = in.readString();
			provider.email = in.readString();
			provider.url = in.readString();

			return provider;
		}

		public SOSProvider[] createArray(int size)
		{
			return new SOSProvider[size];
		}
	};

	@Override
	public int describeContents()
	{
		return 0;
	}

	@Override
	public void writeToParcel(Parcel out, int flags)
	{
		// Ordinals are written, so reordering or inserting enum constants changes how existing
		// parcels are read.
		out.writeInt(type.ordinal());
		out.writeInt(subtype.ordinal());
		out.writeString(name);
		out.writeString(phoneCall);
		out.writeString(phoneSend);
		out.writeString(email);
		out.writeString(url);
	}
}
