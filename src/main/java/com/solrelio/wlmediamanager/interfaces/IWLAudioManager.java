/*
 * Defines the binder calls an app uses to open audio streams on the head unit, request and give up
 * focus for a stream, and ask for the current playback mode. Stub.asInterface returns the local
 * implementation in the same process and a Proxy otherwise. The Proxy writes the interface token
 * and the arguments and sends them under a transaction code. The Stub's onTransact reads them in
 * the same order, calls the implementation, and writes a no-exception marker before any result. A
 * nullable parcelable value goes as a 1 or 0 presence int, with the object following only when
 * present.
 */
package com.solrelio.wlmediamanager.interfaces;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.solrelio.wlmediamanager.EAudioFocusState;

/** The projection service's audio manager: opens streams to the head unit and arbitrates focus. */
public interface IWLAudioManager extends IInterface
{
	public static abstract class Stub extends Binder implements IWLAudioManager
	{
		/**
		 * Written first in every request and checked by enforceInterface; a mismatch makes the
		 * receiving side throw.
		 */
		private static final String DESCRIPTOR = "com.solrelio.wlmediamanager.interfaces.IWLAudioManager";

		public Stub()
		{
			this.attachInterface(this, DESCRIPTOR);
		}

		public static IWLAudioManager asInterface(IBinder obj)
		{
			if (obj == null) {
				return null;
			}
			IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
			if (iin instanceof IWLAudioManager) {
				return (IWLAudioManager)iin;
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
				case TRANSACTION_startAudioStream: {
					data.enforceInterface(DESCRIPTOR);
					String app = data.readString();
					int channelID = data.readInt();
					// Reads follow the Proxy's write order: app, channel, format flag and body,
					// focus flag and body, then the notification binder. Changing one side without
					// the other misreads every later field.
					WLAudioFormat format = (0 != data.readInt()) ? WLAudioFormat.CREATOR.createFromParcel(data) : null;
					EAudioFocusState focus = (0 != data.readInt()) ? EAudioFocusState.CREATOR.createFromParcel(data) : null;
					IWLAudioStream stream = startAudioStream(app, channelID, format, focus,
							IWLAudioStreamNotificationService.Stub.asInterface(data.readStrongBinder()));
					reply.writeNoException();
					// The stream goes back as a binder, and the caller turns it into a Proxy with
					// IWLAudioStream.Stub.asInterface; null stays null.
					reply.writeStrongBinder(stream != null ? stream.asBinder() : null);
					return true;
				}
				case TRANSACTION_requestAudioFocus: {
					data.enforceInterface(DESCRIPTOR);
					EAudioFocusState state = requestAudioFocus(data.readString(),
							IWLAudioStream.Stub.asInterface(data.readStrongBinder()));
					reply.writeNoException();
					// Example: a null focus result writes only 0, so the Proxy's readInt sees 0
					// and returns null without reading further.
					reply.writeInt(state != null ? 1 : 0);
					if (state != null) {
						state.writeToParcel(reply, android.os.Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
					}
					return true;
				}
				case TRANSACTION_abandonAudioFocus:
					data.enforceInterface(DESCRIPTOR);
					abandonAudioFocus(data.readString(), IWLAudioStream.Stub.asInterface(data.readStrongBinder()));
					reply.writeNoException();
					return true;
				case TRANSACTION_getAudioPlaybackMode: {
					data.enforceInterface(DESCRIPTOR);
					EAudioOutputTypeWrapper mode = getAudioPlaybackMode();
					reply.writeNoException();
					reply.writeInt(mode != null ? 1 : 0);
					if (mode != null) {
						mode.writeToParcel(reply, android.os.Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
					}
					return true;
				}
			}
			return super.onTransact(code, data, reply, flags);
		}

		private static class Proxy implements IWLAudioManager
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
					// readException rethrows an exception the service reported in the reply, so
					// the caller never goes on to read a result from a failed call.
					_reply.readException();
					return _reply;
				}
				catch (RemoteException | RuntimeException e) {
					// On failure no caller ever receives the reply, so it is freed here before the
					// exception is rethrown.
					_reply.recycle();
					throw e;
				}
				finally {
					_data.recycle();
				}
			}

			private static Parcel args(String app, IInterface stream)
			{
				// Builds the shared request for requestAudioFocus and abandonAudioFocus: token,
				// app, then the stream binder, which is the order their onTransact cases read.
				Parcel _data = Parcel.obtain();
				_data.writeInterfaceToken(DESCRIPTOR);
				_data.writeString(app);
				_data.writeStrongBinder(stream != null ? stream.asBinder() : null);
				return _data;
			}

			@Override public IWLAudioStream startAudioStream(String app, int channelID, WLAudioFormat format,
					EAudioFocusState focus, IWLAudioStreamNotificationService notification) throws RemoteException
			{
				Parcel _data = Parcel.obtain();
				_data.writeInterfaceToken(DESCRIPTOR);
				_data.writeString(app);
				_data.writeInt(channelID);
				_data.writeInt(format != null ? 1 : 0);
				if (format != null) {
					format.writeToParcel(_data, 0);
				}
				_data.writeInt(focus != null ? 1 : 0);
				if (focus != null) {
					focus.writeToParcel(_data, 0);
				}
				_data.writeStrongBinder(notification != null ? notification.asBinder() : null);
				Parcel _reply = call(Stub.TRANSACTION_startAudioStream, _data);
				try {
					return IWLAudioStream.Stub.asInterface(_reply.readStrongBinder());
				}
				finally {
					_reply.recycle();
				}
			}

			@Override public EAudioFocusState requestAudioFocus(String app, IWLAudioStream stream) throws RemoteException
			{
				Parcel _reply = call(Stub.TRANSACTION_requestAudioFocus, args(app, stream));
				try {
					return (0 != _reply.readInt()) ? EAudioFocusState.CREATOR.createFromParcel(_reply) : null;
				}
				finally {
					_reply.recycle();
				}
			}

			@Override public void abandonAudioFocus(String app, IWLAudioStream stream) throws RemoteException
			{
				// The reply holds nothing but the exception marker, so it is recycled unread.
				call(Stub.TRANSACTION_abandonAudioFocus, args(app, stream)).recycle();
			}

			@Override public EAudioOutputTypeWrapper getAudioPlaybackMode() throws RemoteException
			{
				Parcel _data = Parcel.obtain();
				_data.writeInterfaceToken(DESCRIPTOR);
				// This request carries only the interface token.
				Parcel _reply = call(Stub.TRANSACTION_getAudioPlaybackMode, _data);
				try {
					return (0 != _reply.readInt()) ? EAudioOutputTypeWrapper.CREATOR.createFromParcel(_reply) : null;
				}
				finally {
					_reply.recycle();
				}
			}
		}

		/**
		 * Transaction codes are the wire identifiers of the methods; client and service must
		 * number them alike, and onTransact passes unknown codes to Binder's default handling.
		 */
		static final int TRANSACTION_startAudioStream = (IBinder.FIRST_CALL_TRANSACTION + 0);
		static final int TRANSACTION_requestAudioFocus = (IBinder.FIRST_CALL_TRANSACTION + 1);
		static final int TRANSACTION_abandonAudioFocus = (IBinder.FIRST_CALL_TRANSACTION + 2);
		static final int TRANSACTION_getAudioPlaybackMode = (IBinder.FIRST_CALL_TRANSACTION + 3);
	}

	/**
	 * Returns null when the implementation returns null, because the Proxy maps a null binder in
	 * the reply to null.
	 */
	public IWLAudioStream startAudioStream(String app, int channelID, WLAudioFormat format, EAudioFocusState focus,
			IWLAudioStreamNotificationService notification) throws RemoteException;

	public EAudioFocusState requestAudioFocus(String app, IWLAudioStream stream) throws RemoteException;

	public void abandonAudioFocus(String app, IWLAudioStream stream) throws RemoteException;

	public EAudioOutputTypeWrapper getAudioPlaybackMode() throws RemoteException;
}
