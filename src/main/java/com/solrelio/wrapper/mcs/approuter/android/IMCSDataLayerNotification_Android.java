/*
 * Delivers data-layer events across processes over Binder as one-way calls with no arguments and
 * no reply. The side that holds the connection calls a Proxy obtained through Stub.asInterface.
 * The listening process subclasses Stub, whose onTransact checks the interface token and calls the
 * matching method. Because the calls are one-way, the caller does not wait for the listener and
 * sees no exception the listener throws.
 */
package com.solrelio.wrapper.mcs.approuter.android;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/** Told, across processes, of a stream connection's data, close and establishment (one-way calls). */
public interface IMCSDataLayerNotification_Android extends IInterface
{
	public static abstract class Stub extends Binder implements IMCSDataLayerNotification_Android
	{
		private static final String DESCRIPTOR = "com.solrelio.wrapper.mcs.approuter.android.IMCSDataLayerNotification_Android";

		public Stub()
		{
			this.attachInterface(this, DESCRIPTOR);
		}

		public static IMCSDataLayerNotification_Android asInterface(IBinder obj)
		{
			if (obj == null) {
				return null;
			}
			IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
			if (iin instanceof IMCSDataLayerNotification_Android) {
				return (IMCSDataLayerNotification_Android)iin;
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
				case TRANSACTION_onDataReceived:
					data.enforceInterface(DESCRIPTOR);
					// There is no writeNoException here, because a one-way transaction has no
					// reply to write into.
					this.onDataReceived();
					return true;
				case TRANSACTION_onConnectionClosed:
					data.enforceInterface(DESCRIPTOR);
					this.onConnectionClosed();
					return true;
				case TRANSACTION_onConnectionEstablished:
					data.enforceInterface(DESCRIPTOR);
					this.onConnectionEstablished();
					return true;
			}
			return super.onTransact(code, data, reply, flags);
		}

		private static class Proxy implements IMCSDataLayerNotification_Android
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

			private void call(int code) throws RemoteException
			{
				Parcel _data = Parcel.obtain();
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					// FLAG_ONEWAY returns once the transaction is sent without waiting for the
					// listener, which is why no reply parcel is passed.
					mRemote.transact(code, _data, null, IBinder.FLAG_ONEWAY);
				}
				finally {
					_data.recycle();
				}
			}

			@Override public void onDataReceived() throws RemoteException { call(Stub.TRANSACTION_onDataReceived); }
			@Override public void onConnectionClosed() throws RemoteException { call(Stub.TRANSACTION_onConnectionClosed); }
			@Override public void onConnectionEstablished() throws RemoteException { call(Stub.TRANSACTION_onConnectionEstablished); }
		}

		/**
		 * These codes must match the listener's Stub. They reuse numbers that other interfaces
		 * also use, and the descriptor check tells the interfaces apart.
		 */
		static final int TRANSACTION_onDataReceived = (IBinder.FIRST_CALL_TRANSACTION + 0);
		static final int TRANSACTION_onConnectionClosed = (IBinder.FIRST_CALL_TRANSACTION + 1);
		static final int TRANSACTION_onConnectionEstablished = (IBinder.FIRST_CALL_TRANSACTION + 2);
	}

	public void onDataReceived() throws RemoteException;

	public void onConnectionClosed() throws RemoteException;

	public void onConnectionEstablished() throws RemoteException;
}
