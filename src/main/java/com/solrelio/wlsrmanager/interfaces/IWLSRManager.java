/*
 * Defines the binder calls an app makes, keyed by an app id string, to switch speech recognition
 * on and off, register recognition listeners, and manage grammars and contexts. The Proxy sends
 * every method through one call helper, which writes the token, at most one leading argument and
 * the app id, then reads back one int. The Stub's onTransact reads the same layout and answers
 * each known code with a no-exception marker and an int, which is 0 for methods with nothing to
 * return. Boolean results travel as 1 or 0, and addGrammar's int result is passed through
 * unchanged.
 */
package com.solrelio.wlsrmanager.interfaces;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.Parcelable;
import android.os.RemoteException;

/** The projection service's speech recognition: per app, activation, grammars, contexts and listeners. */
public interface IWLSRManager extends IInterface
{
	public static abstract class Stub extends Binder implements IWLSRManager
	{
		private static final String DESCRIPTOR = "com.solrelio.wlsrmanager.interfaces.IWLSRManager";
		/**
		 * Codes run in declaration order; onTransact's range check needs activate lowest and
		 * clearContext highest, and both sides must number them alike.
		 */
		static final int TRANSACTION_activate = (IBinder.FIRST_CALL_TRANSACTION + 0);
		static final int TRANSACTION_deactivate = (IBinder.FIRST_CALL_TRANSACTION + 1);
		static final int TRANSACTION_isActive = (IBinder.FIRST_CALL_TRANSACTION + 2);
		static final int TRANSACTION_registerRecognizedNotification = (IBinder.FIRST_CALL_TRANSACTION + 3);
		static final int TRANSACTION_unregisterRecognizedNotification = (IBinder.FIRST_CALL_TRANSACTION + 4);
		static final int TRANSACTION_addGrammar = (IBinder.FIRST_CALL_TRANSACTION + 5);
		static final int TRANSACTION_removeGrammar = (IBinder.FIRST_CALL_TRANSACTION + 6);
		static final int TRANSACTION_clearGrammar = (IBinder.FIRST_CALL_TRANSACTION + 7);
		static final int TRANSACTION_addContext = (IBinder.FIRST_CALL_TRANSACTION + 8);
		static final int TRANSACTION_removeContext = (IBinder.FIRST_CALL_TRANSACTION + 9);
		static final int TRANSACTION_clearContext = (IBinder.FIRST_CALL_TRANSACTION + 10);

		public Stub()
		{
			this.attachInterface(this, DESCRIPTOR);
		}

		public static IWLSRManager asInterface(IBinder obj)
		{
			if (obj == null) {
				return null;
			}
			IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
			if (iin instanceof IWLSRManager) {
				return (IWLSRManager)iin;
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
			// Unknown codes go to Binder's handling before the token check.
			if (code < TRANSACTION_activate || code > TRANSACTION_clearContext) {
				return super.onTransact(code, data, reply, flags);
			}
			data.enforceInterface(DESCRIPTOR);
			// Stays 0 for the void methods, so the reply layout is the same for every code and the
			// Proxy can always read one int.
			int result = 0;
			switch (code) {
				case TRANSACTION_activate:
					result = activate(data.readString()) ? 1 : 0;
					break;
				case TRANSACTION_deactivate:
					result = deactivate(data.readString()) ? 1 : 0;
					break;
				case TRANSACTION_isActive:
					result = isActive(data.readString()) ? 1 : 0;
					break;
				case TRANSACTION_registerRecognizedNotification:
					// Arguments are read left to right, binder first and then app id, matching
					// what the Proxy writes.
					registerRecognizedNotification(IWLSpeechRecognitionListenerService.Stub.asInterface(data.readStrongBinder()), data.readString());
					break;
				case TRANSACTION_unregisterRecognizedNotification:
					unregisterRecognizedNotification(IWLSpeechRecognitionListenerService.Stub.asInterface(data.readStrongBinder()), data.readString());
					break;
				case TRANSACTION_addGrammar:
					// The presence int comes first: 1 means a grammar body follows, and 0 means
					// null is passed on.
					result = addGrammar((0 != data.readInt()) ? WLSpeechGrammar.CREATOR.createFromParcel(data) : null, data.readString());
					break;
				case TRANSACTION_removeGrammar:
					removeGrammar(data.readInt(), data.readString());
					break;
				case TRANSACTION_clearGrammar:
					result = clearGrammar(data.readString()) ? 1 : 0;
					break;
				case TRANSACTION_addContext:
					addContext((0 != data.readInt()) ? WLSpeechContext.CREATOR.createFromParcel(data) : null, data.readString());
					break;
				case TRANSACTION_removeContext:
					removeContext((0 != data.readInt()) ? WLSpeechContext.CREATOR.createFromParcel(data) : null, data.readString());
					break;
				// The range check leaves clearContext as the only code in range without its own
				// case.
				default:
					clearContext(data.readString());
					break;
			}
			reply.writeNoException();
			reply.writeInt(result);
			return true;
		}

		private static class Proxy implements IWLSRManager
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

			/**
			 * Sends the call with its first argument (a binder, a parcelable or an int, when
			 * given) and the app id; returns the int result.
			 */
			private int call(int code, Object first, String appID) throws RemoteException
			{
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					// The runtime type of the first argument picks its encoding: a listener goes
					// as its binder, a grammar or context as a 1 flag and its body, and a grammar
					// code as a plain int.
					if (first instanceof IInterface) {
						_data.writeStrongBinder(((IInterface)first).asBinder());
					} else if (first instanceof Parcelable) {
						_data.writeInt(1);
						((Parcelable)first).writeToParcel(_data, 0);
					} else if (first instanceof Integer) {
						// Example: removeGrammar(7, id) boxes 7 to an Integer, so the request is
						// the token, then 7, then id.
						_data.writeInt((Integer)first);
					} else if (code == TRANSACTION_addGrammar || code == TRANSACTION_addContext || code == TRANSACTION_removeContext) {
						_data.writeInt(0);
					} else if (code == TRANSACTION_registerRecognizedNotification || code == TRANSACTION_unregisterRecognizedNotification) {
						_data.writeStrongBinder(null);
					}
					// The app id is always last, because each onTransact case reads it after any
					// first argument.
					_data.writeString(appID);
					mRemote.transact(code, _data, _reply, 0);
					_reply.readException();
					// Each known code gets one int back, so this read is valid for void methods
					// too, where the value is 0 and discarded.
					return _reply.readInt();
				}
				finally {
					_reply.recycle();
					_data.recycle();
				}
			}

			/**
			 * Nonzero from the service means true; activate, deactivate, isActive and clearGrammar
			 * share this mapping.
			 */
			@Override public boolean activate(String appID) throws RemoteException { return call(TRANSACTION_activate, null, appID) != 0; }
			@Override public boolean deactivate(String appID) throws RemoteException { return call(TRANSACTION_deactivate, null, appID) != 0; }
			@Override public boolean isActive(String appID) throws RemoteException { return call(TRANSACTION_isActive, null, appID) != 0; }
			@Override public void registerRecognizedNotification(IWLSpeechRecognitionListenerService listener, String appID) throws RemoteException { call(TRANSACTION_registerRecognizedNotification, listener, appID); }
			@Override public void unregisterRecognizedNotification(IWLSpeechRecognitionListenerService listener, String appID) throws RemoteException { call(TRANSACTION_unregisterRecognizedNotification, listener, appID); }
			@Override public int addGrammar(WLSpeechGrammar grammar, String appID) throws RemoteException { return call(TRANSACTION_addGrammar, grammar, appID); }
			@Override public void removeGrammar(int grammarCode, String appID) throws RemoteException { call(TRANSACTION_removeGrammar, grammarCode, appID); }
			@Override public boolean clearGrammar(String appID) throws RemoteException { return call(TRANSACTION_clearGrammar, null, appID) != 0; }
			@Override public void addContext(WLSpeechContext context, String appID) throws RemoteException { call(TRANSACTION_addContext, context, appID); }
			@Override public void removeContext(WLSpeechContext context, String appID) throws RemoteException { call(TRANSACTION_removeContext, context, appID); }
			@Override public void clearContext(String appID) throws RemoteException { call(TRANSACTION_clearContext, null, appID); }
		}
	}

	public boolean activate(String appID) throws RemoteException;

	public boolean deactivate(String appID) throws RemoteException;

	public boolean isActive(String appID) throws RemoteException;

	public void registerRecognizedNotification(IWLSpeechRecognitionListenerService listener, String appID) throws RemoteException;

	public void unregisterRecognizedNotification(IWLSpeechRecognitionListenerService listener, String appID) throws RemoteException;

	/** @return the code that names the grammar in removeGrammar */
	public int addGrammar(WLSpeechGrammar grammar, String appID) throws RemoteException;

	/**
	 * Takes the code that addGrammar returned; the Proxy sends it as a plain int before the app
	 * id.
	 */
	public void removeGrammar(int grammarCode, String appID) throws RemoteException;

	public boolean clearGrammar(String appID) throws RemoteException;

	/**
	 * A null context reaches the implementation as null, because it is sent as a 0 presence flag.
	 */
	public void addContext(WLSpeechContext context, String appID) throws RemoteException;

	public void removeContext(WLSpeechContext context, String appID) throws RemoteException;

	public void clearContext(String appID) throws RemoteException;
}
