/*
 * Exposes a byte-stream connection to another process over Binder: the remote side can read and
 * write bytes, register IMCSDataLayerNotification_Android listeners and close the connection. The
 * owning process subclasses Stub, and other processes use the Proxy returned by asInterface. Each
 * call is synchronous: it waits for the reply, which carries any remote exception back through
 * readException. readData treats its buffer as an output. Only the buffer's length crosses to the
 * Stub, and the bytes the Stub fills in are copied back into the caller's array.
 */
package com.solrelio.wrapper.mcs.approuter.android;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/** A stream connection handed to an app server in another process: read, write, listen, close. */
public interface IMCSDataLayer_Android extends IInterface
{
	public static abstract class Stub extends Binder implements IMCSDataLayer_Android
	{
		private static final String DESCRIPTOR = "com.solrelio.wrapper.mcs.approuter.android.IMCSDataLayer_Android";

		public Stub()
		{
			this.attachInterface(this, DESCRIPTOR);
		}

		public static IMCSDataLayer_Android asInterface(IBinder obj)
		{
			if (obj == null) {
				return null;
			}
			IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
			if (iin instanceof IMCSDataLayer_Android) {
				return (IMCSDataLayer_Android)iin;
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
				case TRANSACTION_readData: {
					data.enforceInterface(DESCRIPTOR);
					// "out" array: the caller sends only its length, the filled array goes back.
					int length = data.readInt();
					// A length of -1 comes from a null buffer on the proxy side, so the
					// implementation then receives null.
					byte[] buffer = length < 0 ? null : new byte[length];
					// The second int is maxSize. The implementation's return value goes back
					// first, then the whole buffer.
					int result = this.readData(buffer, data.readInt());
					reply.writeNoException();
					reply.writeInt(result);
					reply.writeByteArray(buffer);
					return true;
				}
				case TRANSACTION_writeData:
					data.enforceInterface(DESCRIPTOR);
					// createByteArray reads the array the proxy wrote with writeByteArray; the
					// size follows it.
					this.writeData(data.createByteArray(), data.readInt());
					reply.writeNoException();
					return true;
				case TRANSACTION_registerNotification:
					data.enforceInterface(DESCRIPTOR);
					// The binder is turned into a listener proxy, or into the local object when
					// the listener lives in this process.
					this.registerNotification(IMCSDataLayerNotification_Android.Stub.asInterface(data.readStrongBinder()));
					reply.writeNoException();
					return true;
				case TRANSACTION_unRegisterNotification:
					data.enforceInterface(DESCRIPTOR);
					this.unRegisterNotification(IMCSDataLayerNotification_Android.Stub.asInterface(data.readStrongBinder()));
					reply.writeNoException();
					return true;
				case TRANSACTION_closeConnection:
					data.enforceInterface(DESCRIPTOR);
					this.closeConnection();
					reply.writeNoException();
					return true;
			}
			return super.onTransact(code, data, reply, flags);
		}

		private static class Proxy implements IMCSDataLayer_Android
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

			@Override public int readData(byte[] data, int maxSize) throws RemoteException
			{
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					// Sends only the buffer's length, not its contents, because the Stub fills a
					// new array of that size.
					_data.writeInt(data == null ? -1 : data.length);
					_data.writeInt(maxSize);
					mRemote.transact(Stub.TRANSACTION_readData, _data, _reply, 0);
					_reply.readException();
					int result = _reply.readInt();
					// Copies the returned bytes into the caller's own array rather than returning
					// a new one.
					_reply.readByteArray(data);
					return result;
				}
				finally {
					_reply.recycle();
					_data.recycle();
				}
			}

			@Override public void writeData(byte[] data, int size) throws RemoteException
			{
				Parcel _data = Parcel.obtain();
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					_data.writeByteArray(data);
					_data.writeInt(size);
					// The shared helper transacts and checks the reply. _data stays owned here and
					// is recycled in the finally block.
					call(Stub.TRANSACTION_writeData, _data);
				}
				finally {
					_data.recycle();
				}
			}

			@Override public void registerNotification(IMCSDataLayerNotification_Android notifiable) throws RemoteException
			{
				callWithBinder(Stub.TRANSACTION_registerNotification, notifiable);
			}

			@Override public void unRegisterNotification(IMCSDataLayerNotification_Android notifiable) throws RemoteException
			{
				callWithBinder(Stub.TRANSACTION_unRegisterNotification, notifiable);
			}

			@Override public void closeConnection() throws RemoteException
			{
				callWithBinder(Stub.TRANSACTION_closeConnection, null);
			}

			private void callWithBinder(int code, IInterface argument) throws RemoteException
			{
				Parcel _data = Parcel.obtain();
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					// closeConnection takes no argument, so only the interface token is sent. The
					// register calls send the listener's binder, or null.
					if (code != Stub.TRANSACTION_closeConnection) {
						_data.writeStrongBinder(argument != null ? argument.asBinder() : null);
					}
					call(code, _data);
				}
				finally {
					_data.recycle();
				}
			}

			private void call(int code, Parcel _data) throws RemoteException
			{
				Parcel _reply = Parcel.obtain();
				try {
					// transact waits for the Stub to finish, and readException then rethrows any
					// exception the remote side reported.
					mRemote.transact(code, _data, _reply, 0);
					_reply.readException();
				}
				finally {
					_reply.recycle();
				}
			}
		}

		static final int TRANSACTION_readData = (IBinder.FIRST_CALL_TRANSACTION + 0);
		static final int TRANSACTION_writeData = (IBinder.FIRST_CALL_TRANSACTION + 1);
		static final int TRANSACTION_registerNotification = (IBinder.FIRST_CALL_TRANSACTION + 2);
		static final int TRANSACTION_unRegisterNotification = (IBinder.FIRST_CALL_TRANSACTION + 3);
		static final int TRANSACTION_closeConnection = (IBinder.FIRST_CALL_TRANSACTION + 4);
	}

	public int readData(byte[] data, int maxSize) throws RemoteException;

	public void writeData(byte[] data, int size) throws RemoteException;

	public void registerNotification(IMCSDataLayerNotification_Android notifiable) throws RemoteException;

	public void unRegisterNotification(IMCSDataLayerNotification_Android notifiable) throws RemoteException;

	public void closeConnection() throws RemoteException;
}
