/*
 * Lets the router reach an app's startup configuration in another process over Binder. Through it
 * the router can ask whether the app is running, start the app with its id, and get the string the
 * setting is stored as. The app's process subclasses Stub, and the router obtains a Proxy through
 * asInterface. All three calls are synchronous. They share one Proxy helper that writes the
 * interface token, adds the AppID for startApp, and returns the reply for the caller to read and
 * recycle.
 */
package com.solrelio.wrapper.mcs.approuter.android;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/** How the router starts an app server in another process, and how that setting is stored. */
public interface IStartupConfig_Android extends IInterface
{
	public static abstract class Stub extends Binder implements IStartupConfig_Android
	{
		private static final String DESCRIPTOR = "com.solrelio.wrapper.mcs.approuter.android.IStartupConfig_Android";

		public Stub()
		{
			this.attachInterface(this, DESCRIPTOR);
		}

		public static IStartupConfig_Android asInterface(IBinder obj)
		{
			if (obj == null) {
				return null;
			}
			IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
			if (iin instanceof IStartupConfig_Android) {
				return (IStartupConfig_Android)iin;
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
				case TRANSACTION_isAppStarted: {
					data.enforceInterface(DESCRIPTOR);
					boolean started = this.isAppStarted();
					reply.writeNoException();
					// The boolean travels as an int, 1 for true and 0 for false; the proxy's
					// isAppStarted turns it back with 0 != value.
					reply.writeInt(started ? 1 : 0);
					return true;
				}
				case TRANSACTION_startApp:
					data.enforceInterface(DESCRIPTOR);
					// A 0 flag hands the implementation a null AppID.
					this.startApp((0 != data.readInt()) ? AppID_Android.CREATOR.createFromParcel(data) : null);
					reply.writeNoException();
					return true;
				case TRANSACTION_toStorageString: {
					data.enforceInterface(DESCRIPTOR);
					String str = this.toStorageString();
					reply.writeNoException();
					reply.writeString(str);
					return true;
				}
			}
			return super.onTransact(code, data, reply, flags);
		}

		private static class Proxy implements IStartupConfig_Android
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

			private Parcel call(int code, AppID_Android appID) throws RemoteException
			{
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				boolean _ok = false;
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					// Only startApp carries an argument; for the other codes appID is ignored.
					if (code == Stub.TRANSACTION_startApp) {
						_data.writeInt(appID != null ? 1 : 0);
						if (appID != null) {
							appID.writeToParcel(_data, 0);
						}
					}
					mRemote.transact(code, _data, _reply, 0);
					_reply.readException();
					// From this point the caller owns the reply. If an exception comes before it,
					// the finally block recycles the reply instead.
					_ok = true;
					return _reply;
				}
				finally {
					_data.recycle();
					if (!_ok) {
						_reply.recycle();
					}
				}
			}

			@Override public boolean isAppStarted() throws RemoteException
			{
				Parcel _reply = call(Stub.TRANSACTION_isAppStarted, null);
				try {
					return 0 != _reply.readInt();
				}
				finally {
					_reply.recycle();
				}
			}

			@Override public void startApp(AppID_Android appID) throws RemoteException
			{
				// startApp returns no result, so the reply is recycled as soon as readException
				// has checked it.
				call(Stub.TRANSACTION_startApp, appID).recycle();
			}

			@Override public String toStorageString() throws RemoteException
			{
				Parcel _reply = call(Stub.TRANSACTION_toStorageString, null);
				try {
					return _reply.readString();
				}
				finally {
					_reply.recycle();
				}
			}
		}

		static final int TRANSACTION_isAppStarted = (IBinder.FIRST_CALL_TRANSACTION + 0);
		static final int TRANSACTION_startApp = (IBinder.FIRST_CALL_TRANSACTION + 1);
		static final int TRANSACTION_toStorageString = (IBinder.FIRST_CALL_TRANSACTION + 2);
	}

	public boolean isAppStarted() throws RemoteException;

	public void startApp(AppID_Android appID) throws RemoteException;

	public String toStorageString() throws RemoteException;
}
