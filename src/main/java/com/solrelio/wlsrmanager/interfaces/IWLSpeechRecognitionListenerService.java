/*
 * Carries speech recognition results across Binder, either a recognized SpeechIntent with a
 * confidence value or a free-speech transcription string. A caller turns an IBinder into this
 * interface with Stub.asInterface and gets either the local object or a Proxy. Proxy calls pack
 * their arguments into a Parcel under a transaction code, and Stub.onTransact on the receiving
 * side unpacks them in the same order and invokes the real implementation. Both sides must agree
 * on the descriptor string and on the field order of each transaction.
 */
package com.solrelio.wlsrmanager.interfaces;

public interface IWLSpeechRecognitionListenerService extends android.os.IInterface {
	/**
	 * Local-side IPC implementation stub class.
	 */
	public static abstract class Stub extends android.os.Binder implements
			com.solrelio.wlsrmanager.interfaces.IWLSpeechRecognitionListenerService {

		/**
		 * Transaction codes are offsets from FIRST_CALL_TRANSACTION, so onIntentRecognized uses
		 * FIRST_CALL_TRANSACTION itself and OnFreeSpeechRecognized uses the next value; Proxy and
		 * onTransact must use the same numbers.
		 */
		static final int TRANSACTION_onIntentRecognized = (android.os.IBinder.FIRST_CALL_TRANSACTION + 0);
		static final int TRANSACTION_OnFreeSpeechRecognized = (android.os.IBinder.FIRST_CALL_TRANSACTION + 1);
		/**
		 * Written as the interface token on every call and checked by enforceInterface; it is also
		 * the key under which attachInterface registers this object, which lets
		 * queryLocalInterface find it.
		 */
		private static final String DESCRIPTOR = "com.solrelio.wlsrmanager.interfaces.IWLSpeechRecognitionListenerService";

		/** Construct the stub at attach it to the interface. */
		public Stub() {
			this.attachInterface(this, DESCRIPTOR);
		}

		/**
		 * Cast an IBinder object into an
		 * com.solrelio.wlsrmanager.interfaces.IWLSpeechRecognitionListenerService
		 * interface, generating a proxy if needed.
		 */
		public static com.solrelio.wlsrmanager.interfaces.IWLSpeechRecognitionListenerService asInterface(
				android.os.IBinder obj) {
			if ((obj == null)) {
				return null;
			}
			// A non-null result means the Binder lives in this process, so that object is returned
			// and calls skip parceling; otherwise a Proxy forwards every call through transact.
			android.os.IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
			if (((iin != null) && (iin instanceof com.solrelio.wlsrmanager.interfaces.IWLSpeechRecognitionListenerService))) {
				return ((com.solrelio.wlsrmanager.interfaces.IWLSpeechRecognitionListenerService) iin);
			}
			return new Proxy(obj);
		}

		@Override
		public android.os.IBinder asBinder() {
			return this;
		}

		@Override
		public boolean onTransact(int code, android.os.Parcel data,
				android.os.Parcel reply, int flags)
				throws android.os.RemoteException {
			switch (code) {
			// Answers the Binder framework's descriptor query with the interface name.
			case INTERFACE_TRANSACTION: {
				reply.writeString(DESCRIPTOR);
				return true;
			}
			case TRANSACTION_onIntentRecognized: {
				data.enforceInterface(DESCRIPTOR);
				com.solrelio.srmanager.grammar.SpeechIntent _arg0;
				// A leading int says whether a SpeechIntent follows: 0 means the proxy was given
				// null, anything else means the parcelable's fields come next, and the confidence
				// double always comes after that.
				if ((0 != data.readInt())) {
					_arg0 = com.solrelio.srmanager.grammar.SpeechIntent.CREATOR
							.createFromParcel(data);
				} else {
					_arg0 = null;
				}
				double _arg1;
				_arg1 = data.readDouble();
				this.onIntentRecognized(_arg0, _arg1);
				// Writing no exception lets the proxy's readException return normally.
				reply.writeNoException();
				return true;
			}
			case TRANSACTION_OnFreeSpeechRecognized: {
				data.enforceInterface(DESCRIPTOR);
				java.lang.String _arg0;
				_arg0 = data.readString();

				this.OnFreeSpeechRecognized(_arg0);
				reply.writeNoException();
				return true;
			}
			}
			// Codes not handled above fall through to Binder's default handling.
			return super.onTransact(code, data, reply, flags);
		}

		private static class Proxy
				implements
				com.solrelio.wlsrmanager.interfaces.IWLSpeechRecognitionListenerService {
			private android.os.IBinder mRemote;

			Proxy(android.os.IBinder remote) {
				mRemote = remote;
			}

			@Override
			public android.os.IBinder asBinder() {
				return mRemote;
			}

			public java.lang.String getInterfaceDescriptor() {
				return DESCRIPTOR;
			}

			/** Voice command recognized and it's mapped to SpeechIntent object. */
			@Override
			public void onIntentRecognized(
					com.solrelio.srmanager.grammar.SpeechIntent intent,
					double confidence) {
				// The interface method declares no RemoteException, so it is rethrown unchecked
				try {
					android.os.Parcel _data = android.os.Parcel.obtain();
					android.os.Parcel _reply = android.os.Parcel.obtain();
					try {
						// The write order of token, presence flag, intent and confidence mirrors
						// the reads in onTransact; changing one side without the other corrupts
						// the call.
						_data.writeInterfaceToken(DESCRIPTOR);
						if ((intent != null)) {
							_data.writeInt(1);
							intent.writeToParcel(_data, 0);
						} else {
							_data.writeInt(0);
						}
						_data.writeDouble(confidence);
						mRemote.transact(
								Stub.TRANSACTION_onIntentRecognized, _data, _reply, 0);
						// Rethrows on this side any exception the remote side wrote into the
						// reply.
						_reply.readException();
					} finally {
						// Both parcels come from a pool, so they are recycled even when transact
						// or readException throws.
						_reply.recycle();
						_data.recycle();
					}
				} catch (java.lang.Throwable t) {
					throw sneakyThrow(t);
				}
			}

			/** Received transcription for free speech recognition request. */
			@Override
			public void OnFreeSpeechRecognized(java.lang.String text)
					throws android.os.RemoteException {
				android.os.Parcel _data = android.os.Parcel.obtain();
				android.os.Parcel _reply = android.os.Parcel.obtain();
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					_data.writeString(text);
					mRemote.transact(
							Stub.TRANSACTION_OnFreeSpeechRecognized, _data, _reply, 0);
					_reply.readException();
				} finally {
					_reply.recycle();
					_data.recycle();
				}
			}

			/**
			 * Casting to the inferred type parameter lets a checked exception leave without being
			 * declared; the RuntimeException return type only lets callers write throw
			 * sneakyThrow(t), so the compiler sees the call end there.
			 */
			@SuppressWarnings("unchecked")
			private static <T extends java.lang.Throwable> java.lang.RuntimeException sneakyThrow(
					java.lang.Throwable thrown) throws T {
				throw (T) thrown;
			}
		}
	}

	/** Voice command recognized and it's mapped to SpeechIntent object. */
	public void onIntentRecognized(
			com.solrelio.srmanager.grammar.SpeechIntent intent,
			double confidence);

	/** Received transcription for free speech recognition request. */
	public void OnFreeSpeechRecognized(java.lang.String text)
			throws android.os.RemoteException;
}
