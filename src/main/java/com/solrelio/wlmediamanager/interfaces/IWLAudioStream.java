/*
 * Defines the binder calls on one open audio stream: writing sample data with or without a
 * timestamp, pausing, flushing, reading its format, channel id and playback position, and closing
 * it. A Proxy serializes each call after the interface token and waits for the reply. The Stub's
 * onTransact checks the code range and enforces the token once. It then reads the arguments in
 * write order and writes a no-exception marker followed by any result. Every call here is a
 * blocking two-way transaction, so the caller waits until the service has handled it.
 */
package com.solrelio.wlmediamanager.interfaces;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/** One audio stream to the head unit, held by the projection service. */
public interface IWLAudioStream extends IInterface
{
	public static abstract class Stub extends Binder implements IWLAudioStream
	{
		private static final String DESCRIPTOR = "com.solrelio.wlmediamanager.interfaces.IWLAudioStream";

		public Stub()
		{
			this.attachInterface(this, DESCRIPTOR);
		}

		public static IWLAudioStream asInterface(IBinder obj)
		{
			if (obj == null) {
				return null;
			}
			IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
			if (iin instanceof IWLAudioStream) {
				return (IWLAudioStream)iin;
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
			if (code == INTERFACE_TRANSACTION) {
				reply.writeString(DESCRIPTOR);
				return true;
			}
			// Codes outside the range go to Binder's handling before the token check, so the
			// switch below sees only codes this interface defines.
			if (code < TRANSACTION_writeData || code > TRANSACTION_getPlaybackPositionUs) {
				return super.onTransact(code, data, reply, flags);
			}
			data.enforceInterface(DESCRIPTOR);
			switch (code) {
				case TRANSACTION_writeData:
					// Java evaluates arguments left to right, so the array, offset and size are
					// read in the order the Proxy wrote them.
					writeData(data.createByteArray(), data.readInt(), data.readInt());
					reply.writeNoException();
					break;
				case TRANSACTION_writeDataWithTime:
					writeDataWithTime(data.createByteArray(), data.readInt(), data.readInt(), data.readLong());
					reply.writeNoException();
					break;
				case TRANSACTION_pauseStream:
					// Booleans travel as an int, and any nonzero value means pause.
					pauseStream(data.readInt() != 0);
					reply.writeNoException();
					break;
				case TRANSACTION_flush:
					flush();
					reply.writeNoException();
					break;
				case TRANSACTION_getFormat: {
					WLAudioFormat format = getFormat();
					reply.writeNoException();
					reply.writeInt(format != null ? 1 : 0);
					if (format != null) {
						format.writeToParcel(reply, android.os.Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
					}
					break;
				}
				case TRANSACTION_closeStream:
					closeStream();
					reply.writeNoException();
					break;
				case TRANSACTION_getChannelID: {
					int id = getChannelID();
					reply.writeNoException();
					reply.writeInt(id);
					break;
				}
				// Only getPlaybackPositionUs reaches the default, because the range check bounds
				// the codes and every other code in range has its own case.
				default: {
					long position = getPlaybackPositionUs();
					reply.writeNoException();
					reply.writeLong(position);
					break;
				}
			}
			return true;
		}

		private static class Proxy implements IWLAudioStream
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

			/** Sends the call; the caller reads the result from the reply and recycles it. */
			private Parcel call(int code, Parcel _data) throws RemoteException
			{
				Parcel _reply = Parcel.obtain();
				try {
					mRemote.transact(code, _data, _reply, 0);
					_reply.readException();
					return _reply;
				}
				catch (RemoteException | RuntimeException e) {
					// The reply is freed before the exception is rethrown, because the caller
					// never receives it on failure.
					_reply.recycle();
					throw e;
				}
				finally {
					_data.recycle();
				}
			}

			private static Parcel args()
			{
				// Every request starts with this token, which the Stub's enforceInterface checks.
				Parcel _data = Parcel.obtain();
				_data.writeInterfaceToken(DESCRIPTOR);
				return _data;
			}

			@Override public void writeData(byte[] data, int offset, int size) throws RemoteException
			{
				Parcel _data = args();
				// The whole array is sent along with offset and size, so the parcel grows with the
				// array length, not with size. Example: a 4096-byte buffer with size 512 still
				// copies 4096 bytes.
				_data.writeByteArray(data);
				_data.writeInt(offset);
				_data.writeInt(size);
				call(Stub.TRANSACTION_writeData, _data).recycle();
			}

			@Override public void writeDataWithTime(byte[] data, int offset, int size, long timestamp) throws RemoteException
			{
				Parcel _data = args();
				_data.writeByteArray(data);
				_data.writeInt(offset);
				_data.writeInt(size);
				// The timestamp follows size, matching the extra readLong in the Stub's case.
				_data.writeLong(timestamp);
				call(Stub.TRANSACTION_writeDataWithTime, _data).recycle();
			}

			@Override public void pauseStream(boolean pause) throws RemoteException
			{
				Parcel _data = args();
				_data.writeInt(pause ? 1 : 0);
				call(Stub.TRANSACTION_pauseStream, _data).recycle();
			}

			@Override public void flush() throws RemoteException
			{
				call(Stub.TRANSACTION_flush, args()).recycle();
			}

			@Override public WLAudioFormat getFormat() throws RemoteException
			{
				Parcel _reply = call(Stub.TRANSACTION_getFormat, args());
				try {
					// A 0 presence int means the service had no format, and null is returned
					// without reading a body.
					return (0 != _reply.readInt()) ? WLAudioFormat.CREATOR.createFromParcel(_reply) : null;
				}
				finally {
					_reply.recycle();
				}
			}

			@Override public void closeStream() throws RemoteException
			{
				call(Stub.TRANSACTION_closeStream, args()).recycle();
			}

			@Override public int getChannelID() throws RemoteException
			{
				Parcel _reply = call(Stub.TRANSACTION_getChannelID, args());
				try {
					// The service writes the id right after the no-exception marker, so one
					// readInt returns it.
					return _reply.readInt();
				}
				finally {
					_reply.recycle();
				}
			}

			@Override public long getPlaybackPositionUs() throws RemoteException
			{
				Parcel _reply = call(Stub.TRANSACTION_getPlaybackPositionUs, args());
				try {
					return _reply.readLong();
				}
				finally {
					_reply.recycle();
				}
			}
		}

		/**
		 * Codes run in declaration order from FIRST_CALL_TRANSACTION; the Stub's range check
		 * depends on writeData being the lowest and getPlaybackPositionUs the highest.
		 */
		static final int TRANSACTION_writeData = (IBinder.FIRST_CALL_TRANSACTION + 0);
		static final int TRANSACTION_writeDataWithTime = (IBinder.FIRST_CALL_TRANSACTION + 1);
		static final int TRANSACTION_pauseStream = (IBinder.FIRST_CALL_TRANSACTION + 2);
		static final int TRANSACTION_flush = (IBinder.FIRST_CALL_TRANSACTION + 3);
		static final int TRANSACTION_getFormat = (IBinder.FIRST_CALL_TRANSACTION + 4);
		static final int TRANSACTION_closeStream = (IBinder.FIRST_CALL_TRANSACTION + 5);
		static final int TRANSACTION_getChannelID = (IBinder.FIRST_CALL_TRANSACTION + 6);
		static final int TRANSACTION_getPlaybackPositionUs = (IBinder.FIRST_CALL_TRANSACTION + 7);
	}

	public void writeData(byte[] data, int offset, int size) throws RemoteException;

	public void writeDataWithTime(byte[] data, int offset, int size, long timestamp) throws RemoteException;

	public void pauseStream(boolean pause) throws RemoteException;

	public void flush() throws RemoteException;

	public WLAudioFormat getFormat() throws RemoteException;

	public void closeStream() throws RemoteException;

	public int getChannelID() throws RemoteException;

	public long getPlaybackPositionUs() throws RemoteException;
}
