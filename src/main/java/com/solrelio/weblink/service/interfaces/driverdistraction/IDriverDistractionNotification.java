/*
 * Carries restriction-level changes from the projection service to a listener across the binder as
 * one-way calls. A sender wraps the listener's binder with Stub.asInterface and calls
 * onRestrictionLevelChanged. The Proxy writes the interface token and the level, and the receiving
 * Stub's onTransact checks the token and passes the int on. Because the call is one-way, the
 * sender does not wait, gets no exception back, and no reply is written.
 */
package com.solrelio.weblink.service.interfaces.driverdistraction;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/** Told by the projection service when the driver restriction level changes (one-way). */
public interface IDriverDistractionNotification extends IInterface
{
	public static abstract class Stub extends Binder implements IDriverDistractionNotification
	{
		/**
		 * Sent as the interface token by the Proxy and checked by enforceInterface in onTransact;
		 * both processes must use the same string, or the check throws.
		 */
		private static final String DESCRIPTOR = "com.solrelio.weblink.service.interfaces.driverdistraction.IDriverDistractionNotification";
		static final int TRANSACTION_onRestrictionLevelChanged = (IBinder.FIRST_CALL_TRANSACTION + 0);

		public Stub()
		{
			this.attachInterface(this, DESCRIPTOR);
		}

		/**
		 * Returns the object itself when the binder lives in this process, so no parcel is built;
		 * a null binder gives null.
		 */
		public static IDriverDistractionNotification asInterface(IBinder obj)
		{
			if (obj == null) {
				return null;
			}
			IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
			if (iin instanceof IDriverDistractionNotification) {
				return (IDriverDistractionNotification)iin;
			}
			return new Proxy(obj);
		}

		@Override
		public IBinder asBinder()
		{
			return this;
		}

		@Override
		public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException
		{
			switch (code) {
				case INTERFACE_TRANSACTION:
					reply.writeString(DESCRIPTOR);
					return true;
				case TRANSACTION_onRestrictionLevelChanged:
					data.enforceInterface(DESCRIPTOR);
					this.onRestrictionLevelChanged(data.readInt());
					return true;
			}
			return super.onTransact(code, data, reply, flags);
		}

		private static class Proxy implements IDriverDistractionNotification
		{
			private IBinder mRemote;

			Proxy(IBinder remote)
			{
				mRemote = remote;
			}

			@Override
			public IBinder asBinder()
			{
				return mRemote;
			}

			@Override public void onRestrictionLevelChanged(int newLevel) throws RemoteException
			{
				Parcel _data = Parcel.obtain();
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					_data.writeInt(newLevel);
					// A null reply together with FLAG_ONEWAY makes transact return without waiting
					// for the listener to run.
					mRemote.transact(Stub.TRANSACTION_onRestrictionLevelChanged, _data, null, IBinder.FLAG_ONEWAY);
				}
				finally {
					_data.recycle();
				}
			}
		}
	}

	public void onRestrictionLevelChanged(int newLevel) throws RemoteException;
}
