package com.solrelio.wrapper.mcs.approuter.android;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/** 
 * Listens to changes in app parameters.  
 */
public interface IAppRouterClient_Android extends IInterface
{
	/**
	 * Local-side implementation of the IAppRouterClient_Android interface.
	 */
	public static abstract class Stub extends Binder implements IAppRouterClient_Android
	{
		private static final String DESCRIPTOR = "com.solrelio.wrapper.mcs.approuter.android.IAppRouterClient_Android";
		
		/** Construct the stub and attach it to the interface. */
		public Stub()
		{
			this.attachInterface(this, DESCRIPTOR);
		}
		
		/**
		 * Cast an IBinder object into an com.solrelio.wrapper.mcs.approuter.android.IAppRouterClient_Android interface,
		 * generating a proxy if needed.
		 */
		public static IAppRouterClient_Android asInterface(IBinder obj)
		{
			if ((obj == null)) {
				return null;
			}
			IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
			// A caller in the same process gets the Stub object itself, so calls skip parceling
			// entirely.
			if (iin != null && iin instanceof IAppRouterClient_Android) {
				return (IAppRouterClient_Android)iin;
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
				case INTERFACE_TRANSACTION: {
					reply.writeString(DESCRIPTOR);
					return true;
				}
				// Because the caller sends one-way, nothing is written to reply here.
				case TRANSACTION_notify: {
					data.enforceInterface(DESCRIPTOR);

					// Read order must mirror Proxy.notify: three ints, the string, then a presence
					// flag. The Bundle follows only when that flag is non-zero, otherwise null is
					// passed.
					this.notify(
						data.readInt(),
						data.readInt(),
						data.readInt(),
						data.readString(),
						(0 != data.readInt()) ? (Bundle)Bundle.CREATOR.createFromParcel(data) : null);

					return true;
				}
			}
			return super.onTransact(code, data, reply, flags);
		}
		
		/** Proxy to the remote implementation. */
		private static class Proxy implements IAppRouterClient_Android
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
			
		    public String getInterfaceDescriptor()
		    {
		    	return DESCRIPTOR;
		    }
		    
			/**
			 * This function notifies a change in the application parameters.
			 * @param paramId - the parameter type.
			 * @param paramValue1 - first integer value.
			 * @param paramValue2 - second integer value.
			 * @param strValue - string value.
			 * @param properties - optional properties bundle.
			 */
			@Override public void notify(int paramId, int paramValue1, int paramValue2, String strValue, Bundle properties) throws RemoteException
			{
				Parcel _data = Parcel.obtain();				
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					_data.writeInt(paramId);
					_data.writeInt(paramValue1);
					_data.writeInt(paramValue2);
					_data.writeString(strValue);
					// The 0/1 flag before the Bundle lets a null Bundle cross the call; the Stub
					// side creates a Bundle only after reading 1.
					if (properties == null) {
						_data.writeInt(0);
					} else {
						_data.writeInt(1);
						properties.writeToParcel(_data, 0);
					}
					// One-way call: transact returns without waiting for the remote side, so no
					// reply parcel is passed and an exception thrown by the remote notify never
					// reaches this caller.
					mRemote.transact(Stub.TRANSACTION_notify, _data, null, FLAG_ONEWAY);
				}
				finally {
					// Recycled in finally so the parcel returns to the pool even when transact
					// throws.
					_data.recycle();
				}
			}
		}
		
		/**
		 * Both processes must agree on this code; with a single method it is
		 * FIRST_CALL_TRANSACTION itself.
		 */
		static final int TRANSACTION_notify = (IBinder.FIRST_CALL_TRANSACTION + 0);
	}

	public void notify(int paramId, int paramValue1, int paramValue2, String paramValue3, Bundle properties) throws RemoteException;
}
