/*
 * Binder plumbing for the driver-distraction manager. Stub is the service side: onTransact checks
 * the interface token, decodes arguments by transaction code and calls the abstract methods. Proxy
 * is the client side: it packs the token and arguments into a Parcel, transacts, and unpacks the
 * reply. asInterface returns the local object in the same process and wraps a remote binder in a
 * Proxy. Both sides must agree on the codes and on the field order, where a restriction result is
 * a presence int followed by the parcelable.
 */
package com.solrelio.weblink.service.interfaces.driverdistraction;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * The projection service's driver-distraction manager: the restriction level set by the head
 * unit, and the restrictions of each app's widgets and screens.
 */
public interface IDriverDistractionManager_Private extends IInterface
{
	public static abstract class Stub extends Binder implements IDriverDistractionManager_Private
	{
		/**
		 * Written as the interface token by Proxy and checked by enforceInterface, so both sides
		 * must match exactly.
		 */
		private static final String DESCRIPTOR = "com.solrelio.weblink.service.interfaces.driverdistraction.IDriverDistractionManager_Private";
		/**
		 * Codes run consecutively, and the range check in onTransact relies on that; a new method
		 * goes at the end and the upper bound moves with it.
		 */
		static final int TRANSACTION_getWidgetRestrictions = (IBinder.FIRST_CALL_TRANSACTION + 0);
		static final int TRANSACTION_getCurrentRestrictionLevel = (IBinder.FIRST_CALL_TRANSACTION + 1);
		static final int TRANSACTION_getCurrentScreenRestrictions = (IBinder.FIRST_CALL_TRANSACTION + 2);
		static final int TRANSACTION_getCurrentScreenId = (IBinder.FIRST_CALL_TRANSACTION + 3);
		static final int TRANSACTION_setCurrentScreenID = (IBinder.FIRST_CALL_TRANSACTION + 4);
		static final int TRANSACTION_setWidgetID = (IBinder.FIRST_CALL_TRANSACTION + 5);
		static final int TRANSACTION_registerNotification = (IBinder.FIRST_CALL_TRANSACTION + 6);

		public Stub()
		{
			// Registers this object so queryLocalInterface finds it within the same process.
			this.attachInterface(this, DESCRIPTOR);
		}

		public static IDriverDistractionManager_Private asInterface(IBinder obj)
		{
			if (obj == null) {
				return null;
			}
			// A binder from the same process yields the object itself, and calls then skip
			// parceling.
			IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
			if (iin instanceof IDriverDistractionManager_Private) {
				return (IDriverDistractionManager_Private)iin;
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
			// Answers the interface query with the descriptor before the range check.
			if (code == INTERFACE_TRANSACTION) {
				reply.writeString(DESCRIPTOR);
				return true;
			}
			// Codes outside this interface's range fall through to Binder's default handling.
			if (code < TRANSACTION_getWidgetRestrictions || code > TRANSACTION_registerNotification) {
				return super.onTransact(code, data, reply, flags);
			}
			data.enforceInterface(DESCRIPTOR);
			// Both restriction calls set this and break to the shared reply code at the end, while
			// every other case returns inside its case.
			UIRestrictionsParcelable restrictions = null;
			switch (code) {
				case TRANSACTION_getWidgetRestrictions:
					// Reads in the order Proxy writes: app, widget type, widget id.
					restrictions = getWidgetRestrictions(data.readString(), data.readInt(), data.readString());
					break;
				case TRANSACTION_getCurrentRestrictionLevel: {
					int level = getCurrentRestrictionLevel();
					reply.writeNoException();
					reply.writeInt(level);
					return true;
				}
				case TRANSACTION_getCurrentScreenRestrictions:
					restrictions = getCurrentScreenRestrictions(data.readString());
					break;
				case TRANSACTION_getCurrentScreenId: {
					String id = getCurrentScreenId(data.readString());
					reply.writeNoException();
					reply.writeString(id);
					return true;
				}
				case TRANSACTION_setCurrentScreenID:
					setCurrentScreenID(data.readString(), data.readString());
					reply.writeNoException();
					return true;
				case TRANSACTION_setWidgetID:
					setWidgetID(data.readString(), data.readString());
					reply.writeNoException();
					return true;
				// Only registerNotification reaches here, since the range check has already
				// excluded every other code.
				default:
					registerNotification(IDriverDistractionNotification.Stub.asInterface(data.readStrongBinder()));
					reply.writeNoException();
					return true;
			}
			reply.writeNoException();
			// Writes 1 then the parcelable, or 0 alone for null; readRestrictions reads the same
			// layout back.
			reply.writeInt(restrictions != null ? 1 : 0);
			if (restrictions != null) {
				restrictions.writeToParcel(reply, android.os.Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
			}
			return true;
		}

		private static class Proxy implements IDriverDistractionManager_Private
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
			 * The common header for every call that takes an app: the token, then the app name.
			 */
			private static Parcel args(String app)
			{
				Parcel _data = Parcel.obtain();
				_data.writeInterfaceToken(DESCRIPTOR);
				_data.writeString(app);
				return _data;
			}

			/** Sends the call; the caller reads the result from the reply and recycles it. */
			private Parcel call(int code, Parcel _data) throws RemoteException
			{
				Parcel _reply = Parcel.obtain();
				try {
					// Flags 0 makes a two-way call that waits for the reply.
					mRemote.transact(code, _data, _reply, 0);
					// Rethrows any exception the service side wrote into the reply.
					_reply.readException();
					return _reply;
				}
				catch (RemoteException | RuntimeException e) {
					_reply.recycle();
					throw e;
				}
				finally {
					_data.recycle();
				}
			}

			private UIRestrictionsParcelable readRestrictions(Parcel _reply)
			{
				try {
					// A leading 0 means the service returned null.
					return (0 != _reply.readInt()) ? UIRestrictionsParcelable.CREATOR.createFromParcel(_reply) : null;
				}
				finally {
					_reply.recycle();
				}
			}

			@Override public UIRestrictionsParcelable getWidgetRestrictions(String app, int widgetType, String widgetId) throws RemoteException
			{
				Parcel _data = args(app);
				_data.writeInt(widgetType);
				_data.writeString(widgetId);
				return readRestrictions(call(Stub.TRANSACTION_getWidgetRestrictions, _data));
			}

			@Override public int getCurrentRestrictionLevel() throws RemoteException
			{
				// This call takes no app, so the data holds the token alone.
				Parcel _data = Parcel.obtain();
				_data.writeInterfaceToken(DESCRIPTOR);
				Parcel _reply = call(Stub.TRANSACTION_getCurrentRestrictionLevel, _data);
				try {
					return _reply.readInt();
				}
				finally {
					_reply.recycle();
				}
			}

			@Override public UIRestrictionsParcelable getCurrentScreenRestrictions(String app) throws RemoteException
			{
				return readRestrictions(call(Stub.TRANSACTION_getCurrentScreenRestrictions, args(app)));
			}

			@Override public String getCurrentScreenId(String app) throws RemoteException
			{
				Parcel _reply = call(Stub.TRANSACTION_getCurrentScreenId, args(app));
				try {
					return _reply.readString();
				}
				finally {
					_reply.recycle();
				}
			}

			@Override public void setCurrentScreenID(String app, String screenID) throws RemoteException
			{
				Parcel _data = args(app);
				_data.writeString(screenID);
				// A void call still checks for an exception inside call(), then just recycles the
				// reply.
				call(Stub.TRANSACTION_setCurrentScreenID, _data).recycle();
			}

			@Override public void setWidgetID(String app, String widgetID) throws RemoteException
			{
				Parcel _data = args(app);
				_data.writeString(widgetID);
				call(Stub.TRANSACTION_setWidgetID, _data).recycle();
			}

			@Override public void registerNotification(IDriverDistractionNotification notification) throws RemoteException
			{
				Parcel _data = Parcel.obtain();
				_data.writeInterfaceToken(DESCRIPTOR);
				// A null notification goes over as a null binder.
				_data.writeStrongBinder(notification != null ? notification.asBinder() : null);
				call(Stub.TRANSACTION_registerNotification, _data).recycle();
			}
		}
	}

	public UIRestrictionsParcelable getWidgetRestrictions(String app, int widgetType, String widgetId) throws RemoteException;

	public int getCurrentRestrictionLevel() throws RemoteException;

	public UIRestrictionsParcelable getCurrentScreenRestrictions(String app) throws RemoteException;

	public String getCurrentScreenId(String app) throws RemoteException;

	public void setCurrentScreenID(String app, String screenID) throws RemoteException;

	public void setWidgetID(String app, String widgetID) throws RemoteException;

	public void registerNotification(IDriverDistractionNotification notification) throws RemoteException;
}
