/*
 * Defines a Binder callback through which a stream's owner is told of three events: an audio focus
 * change, a stream start and a stream close. On the calling side, Proxy writes the interface token
 * and then each argument into a Parcel, sends it with the matching TRANSACTION_ code, and rethrows
 * any exception the reply carries. On the receiving side, Stub.onTransact checks the token, reads
 * the arguments back in the same order, calls the abstract method and writes an empty success
 * reply. A nullable Parcelable argument is sent as an int flag (1 or 0), followed by its fields
 * only when the flag is 1. asInterface decides whether a caller gets the local object or a Proxy.
 */
package com.solrelio.wlmediamanager.interfaces;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.solrelio.wlmediamanager.EAudioFocusState;

/**
 * The Interface IWLAudioStreamNotificationService. Provides service for the {@link WLAudioStream}
 * to notify it's owner for events. 
 */
public interface IWLAudioStreamNotificationService extends IInterface
{
	
	/**
	 * On audio focus changed.
	 *
	 * @param stream the stream
	 * @param state the audio focus state
	 * @throws RemoteException the remote exception
	 */
	public abstract void onAudioFocusChanged(IWLAudioStream stream,
			EAudioFocusState state) throws RemoteException;

	/**
	 * On audio stream started.
	 *
	 * @param streamID the stream i d
	 * @param format the audio format of the stream
	 * @param callback the callback
	 * @throws RemoteException the remote exception
	 */
	public abstract void onAudioStreamStarted(int streamID, WLAudioFormat format,
			IWLAudioStream callback) throws RemoteException;

	/**
	 * On audio stream closed.
	 *
	 * @param streamID the stream i d to be closed
	 * @param callback the callback
	 * @throws RemoteException the remote exception
	 */
	public abstract void onAudioStreamClosed(int streamID,
			IWLAudioStream callback, int reason) throws RemoteException;

	/**
	 * The Class Stub.
	 */
	public static abstract class Stub extends Binder implements
			IWLAudioStreamNotificationService {
		
		/** The Constant DESCRIPTOR. */
		private static final String DESCRIPTOR = "com.solrelio.wlmediamanager.interfaces.IWLAudioStreamNotificationService";

		/** The Constant TRANSACTION_onAudioFocusChanged. */
		static final int TRANSACTION_onAudioFocusChanged = (IBinder.FIRST_CALL_TRANSACTION + 0);
		
		/** The Constant TRANSACTION_onAudioStreamStarted. */
		static final int TRANSACTION_onAudioStreamStarted = (IBinder.FIRST_CALL_TRANSACTION + 1);
		
		/** The Constant TRANSACTION_onAudioStreamClosed. */
		static final int TRANSACTION_onAudioStreamClosed = (IBinder.FIRST_CALL_TRANSACTION + 2);

		/**
		 * Attaching the descriptor makes queryLocalInterface on this binder return this object, so
		 * asInterface can hand in-process callers the implementation directly instead of a Proxy.
		 */
		public Stub() {
			this.attachInterface(this, DESCRIPTOR);
		}

		/**
		 * Returns null for a null binder, and the object itself when the binder is local and
		 * matches DESCRIPTOR. Any other binder is wrapped in a Proxy that forwards every call
		 * through transact.
		 */
		public static com.solrelio.wlmediamanager.interfaces.IWLAudioStreamNotificationService asInterface(
				IBinder obj) {
			if ((obj == null)) {
				return null;
			}
			IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
			if (((iin != null) && (iin instanceof com.solrelio.wlmediamanager.interfaces.IWLAudioStreamNotificationService))) {
				return ((com.solrelio.wlmediamanager.interfaces.IWLAudioStreamNotificationService) iin);
			}
			return new com.solrelio.wlmediamanager.interfaces.IWLAudioStreamNotificationService.Stub.Proxy(
					obj);
		}

		/**
		 * A Stub is its own binder, so the object itself is what gets written into parcels for
		 * other processes.
		 */
		public IBinder asBinder() {
			return this;
		}

		/**
		 * Dispatches on the transaction code, and each handled case returns true. Codes not listed
		 * here fall through to Binder's default handling at the end.
		 */
		@Override
		public boolean onTransact(int code, Parcel data, Parcel reply, int flags)
				throws RemoteException {
			switch (code) {
			// Answers the standard descriptor query so a remote side can learn which interface
			// this binder implements.
			case INTERFACE_TRANSACTION: {
				reply.writeString(DESCRIPTOR);
				return true;
			}
			case TRANSACTION_onAudioFocusChanged: {
				// Rejects the parcel unless it starts with the token that the Proxy wrote with
				// writeInterfaceToken for this same DESCRIPTOR.
				data.enforceInterface(DESCRIPTOR);
				IWLAudioStream _arg0;
				_arg0 = com.solrelio.wlmediamanager.interfaces.IWLAudioStream.Stub
						.asInterface(data.readStrongBinder());
				EAudioFocusState _arg1;
				// A nonzero flag means the Proxy wrote a state after it. A 0 means the caller
				// passed null, and the implementation then receives null. This must mirror the
				// Proxy's 1/0 write.
				if ((0 != data.readInt())) {
					_arg1 = (EAudioFocusState) EAudioFocusState.CREATOR
							.createFromParcel(data);
				} else {
					_arg1 = null;
				}
				this.onAudioFocusChanged(_arg0, _arg1);
				// The empty success reply is what the Proxy's readException consumes when no error
				// occurred.
				reply.writeNoException();
				return true;
			}
			case TRANSACTION_onAudioStreamStarted: {
				data.enforceInterface(DESCRIPTOR);
				int _arg0;
				// Reads the stream id, then the format flag and format, then the binder, which is
				// the exact order onAudioStreamStarted in the Proxy writes them.
				_arg0 = data.readInt();
				WLAudioFormat _arg1;
				if ((0 != data.readInt())) {
					_arg1 = WLAudioFormat.CREATOR
							.createFromParcel(data);
				} else {
					_arg1 = null;
				}
				IWLAudioStream _arg2;
				_arg2 = com.solrelio.wlmediamanager.interfaces.IWLAudioStream.Stub
						.asInterface(data.readStrongBinder());
				this.onAudioStreamStarted(_arg0, _arg1, _arg2);
				reply.writeNoException();
				return true;
			}
			case TRANSACTION_onAudioStreamClosed: {
				data.enforceInterface(DESCRIPTOR);
				// Arguments are read in the order the Proxy writes them: stream id, then binder,
				// then the reason int. Reordering either side misreads the parcel.
				int _arg0;
				_arg0 = data.readInt();
				IWLAudioStream _arg1;
				_arg1 = com.solrelio.wlmediamanager.interfaces.IWLAudioStream.Stub
						.asInterface(data.readStrongBinder());
				int _arg2;
				_arg2 = data.readInt();
				this.onAudioStreamClosed(_arg0, _arg1, _arg2);
				reply.writeNoException();
				return true;
			}
			}
			return super.onTransact(code, data, reply, flags);
		}

		/**
		 * Client-side implementation that holds only the remote binder and turns each interface
		 * call into one synchronous transaction.
		 */
		private static class Proxy implements
				com.solrelio.wlmediamanager.interfaces.IWLAudioStreamNotificationService {
			private IBinder mRemote;

			Proxy(IBinder remote) {
				mRemote = remote;
			}

			public IBinder asBinder() {
				return mRemote;
			}

			public String getInterfaceDescriptor() {
				return DESCRIPTOR;
			}

			public void onAudioFocusChanged(IWLAudioStream stream,
					EAudioFocusState state)
					throws RemoteException {
				// Both parcels come from the Parcel pool and are recycled in the finally block, so
				// they are returned even when transact or readException throws.
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					// A null stream is sent as a null binder, which the receiving Stub turns back
					// into null through asInterface.
					_data.writeStrongBinder((((stream != null)) ? (stream.asBinder()) : (null)));
					if ((state != null)) {
						_data.writeInt(1);
						state.writeToParcel(_data, 0);
					} else {
						_data.writeInt(0);
					}
					// Flag 0 makes this a blocking call that waits for the reply. readException
					// then rethrows an exception that the receiving side reported.
					mRemote.transact(Stub.TRANSACTION_onAudioFocusChanged,
							_data, _reply, 0);
					_reply.readException();
				} finally {
					_reply.recycle();
					_data.recycle();
				}
			}

			public void onAudioStreamStarted(int streamID, WLAudioFormat format,
					IWLAudioStream callback) throws RemoteException {
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					_data.writeInt(streamID);
					if ((format != null)) {
						_data.writeInt(1);
						// The format writes its own fields after the flag. WLAudioFormat.CREATOR
						// on the receiving side must read the same number of fields, or the
						// following binder is misread.
						format.writeToParcel(_data, 0);
					} else {
						_data.writeInt(0);
					}
					_data.writeStrongBinder((((callback != null)) ? (callback
							.asBinder()) : (null)));
					mRemote.transact(Stub.TRANSACTION_onAudioStreamStarted,
							_data, _reply, 0);
					_reply.readException();
				} finally {
					_reply.recycle();
					_data.recycle();
				}
			}

			public void onAudioStreamClosed(int streamID,
					IWLAudioStream callback, int reason) throws RemoteException {
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					_data.writeInt(streamID);
					_data.writeStrongBinder((((callback != null)) ? (callback
							.asBinder()) : (null)));
					// The reason is written last, after the binder, matching the read order in
					// onTransact.
					_data.writeInt(reason);
					mRemote.transact(Stub.TRANSACTION_onAudioStreamClosed,
							_data, _reply, 0);
					_reply.readException();
				} finally {
					_reply.recycle();
					_data.recycle();
				}
			}
		}
	}
}
