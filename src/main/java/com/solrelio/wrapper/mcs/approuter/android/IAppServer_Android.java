/*
 * Carries app-server calls across processes over Binder. A server process subclasses Stub, which
 * decodes each incoming transaction in onTransact and calls its own methods. A client passes the
 * remote IBinder to asInterface, which returns the local object in the same process or else a
 * Proxy that packs each call into a Parcel. Proxy and Stub must agree on the transaction codes at
 * the bottom of Stub and on the order of values in each parcel. That order is the interface token
 * first, then, for a parcelable argument or result, a 0/1 presence flag followed by the object.
 */
package com.solrelio.wrapper.mcs.approuter.android;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/** An app server in another process that answers the head unit's requests routed to it. */
public interface IAppServer_Android extends IInterface
{
	public static abstract class Stub extends Binder implements IAppServer_Android
	{
		private static final String DESCRIPTOR = "com.solrelio.wrapper.mcs.approuter.android.IAppServer_Android";

		public Stub()
		{
			// Registers this object under DESCRIPTOR, so queryLocalInterface in the same process
			// finds it and asInterface skips the proxy.
			this.attachInterface(this, DESCRIPTOR);
		}

		public static IAppServer_Android asInterface(IBinder obj)
		{
			if (obj == null) {
				return null;
			}
			// Same-process callers get the Stub itself, so their calls are direct and their
			// arguments are not parceled.
			IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
			if (iin instanceof IAppServer_Android) {
				return (IAppServer_Android)iin;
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
					// Answers the interface-name query with DESCRIPTOR, so a client can check what
					// this binder implements.
					reply.writeString(DESCRIPTOR);
					return true;
				case TRANSACTION_getAppName: {
					// Throws if the caller's interface token differs from DESCRIPTOR, so a parcel
					// meant for another interface is rejected before any of its data is read.
					data.enforceInterface(DESCRIPTOR);
					String name = this.getAppName();
					reply.writeNoException();
					reply.writeString(name);
					return true;
				}
				case TRANSACTION_onNewRequest: {
					data.enforceInterface(DESCRIPTOR);
					// Reads the presence flag the proxy wrote; 0 means a null request.
					AppMessage_Android result = this.onNewRequest((0 != data.readInt()) ? AppMessage_Android.CREATOR.createFromParcel(data) : null);
					reply.writeNoException();
					// Writes the reply as a flag and then the object, which is the order the
					// proxy's onNewRequest reads back.
					reply.writeInt(result != null ? 1 : 0);
					if (result != null) {
						result.writeToParcel(reply, android.os.Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
					}
					return true;
				}
				case TRANSACTION_getAppState: {
					data.enforceInterface(DESCRIPTOR);
					int state = this.getAppState();
					reply.writeNoException();
					reply.writeInt(state);
					return true;
				}
				case TRANSACTION_startApp:
					data.enforceInterface(DESCRIPTOR);
					this.startApp((0 != data.readInt()) ? AppID_Android.CREATOR.createFromParcel(data) : null);
					reply.writeNoException();
					return true;
				case TRANSACTION_stopApp:
					data.enforceInterface(DESCRIPTOR);
					this.stopApp();
					reply.writeNoException();
					return true;
			}
			// Unknown codes fall through to Binder's default handling.
			return super.onTransact(code, data, reply, flags);
		}

		private static class Proxy implements IAppServer_Android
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

			/** Sends the call with an optional parcelable argument; the caller recycles the reply. */
			private Parcel call(int code, android.os.Parcelable argument) throws RemoteException
			{
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				boolean _ok = false;
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					// Only these two calls carry an argument. The others send just the interface
					// token, and any argument passed with them is ignored.
					if (code == Stub.TRANSACTION_onNewRequest || code == Stub.TRANSACTION_startApp) {
						_data.writeInt(argument != null ? 1 : 0);
						if (argument != null) {
							argument.writeToParcel(_data, 0);
						}
					}
					mRemote.transact(code, _data, _reply, 0);
					_reply.readException();
					// From this point the reply belongs to the caller. If transact or
					// readException throws first, the finally block recycles the reply instead.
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

			@Override public String getAppName() throws RemoteException
			{
				Parcel _reply = call(Stub.TRANSACTION_getAppName, null);
				try {
					return _reply.readString();
				}
				finally {
					_reply.recycle();
				}
			}

			@Override public AppMessage_Android onNewRequest(AppMessage_Android request) throws RemoteException
			{
				Parcel _reply = call(Stub.TRANSACTION_onNewRequest, request);
				try {
					return (0 != _reply.readInt()) ? AppMessage_Android.CREATOR.createFromParcel(_reply) : null;
				}
				finally {
					_reply.recycle();
				}
			}

			@Override public int getAppState() throws RemoteException
			{
				Parcel _reply = call(Stub.TRANSACTION_getAppState, null);
				try {
					return _reply.readInt();
				}
				finally {
					_reply.recycle();
				}
			}

			@Override public void startApp(AppID_Android appID) throws RemoteException
			{
				call(Stub.TRANSACTION_startApp, appID).recycle();
			}

			@Override public void stopApp() throws RemoteException
			{
				call(Stub.TRANSACTION_stopApp, null).recycle();
			}
		}

		/**
		 * The codes are fixed offsets from FIRST_CALL_TRANSACTION. Changing a value or reordering
		 * them breaks calls with any peer that uses a different numbering.
		 */
		static final int TRANSACTION_getAppName = (IBinder.FIRST_CALL_TRANSACTION + 0);
		static final int TRANSACTION_onNewRequest = (IBinder.FIRST_CALL_TRANSACTION + 1);
		static final int TRANSACTION_getAppState = (IBinder.FIRST_CALL_TRANSACTION + 2);
		static final int TRANSACTION_startApp = (IBinder.FIRST_CALL_TRANSACTION + 3);
		static final int TRANSACTION_stopApp = (IBinder.FIRST_CALL_TRANSACTION + 4);
	}

	public String getAppName() throws RemoteException;

	public AppMessage_Android onNewRequest(AppMessage_Android request) throws RemoteException;

	public int getAppState() throws RemoteException;

	public void startApp(AppID_Android appID) throws RemoteException;

	public void stopApp() throws RemoteException;
}
