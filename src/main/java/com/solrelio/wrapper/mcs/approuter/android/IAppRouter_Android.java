/*
 * Defines a Binder IPC contract for talking to the application router across processes. On the
 * service side, Stub.onTransact reads the transaction code, unpacks the arguments from the
 * incoming Parcel and calls the abstract method that the service implements. On the client side,
 * Proxy packs the same arguments in the same order, sends them over the remote binder and reads
 * back any exception and result. Both sides must share the descriptor string and the transaction
 * code numbering. An object argument that may be null is sent as an int flag (1 or 0) followed by
 * the object only when the flag is 1, while interface arguments are sent as strong binders and
 * turned back into interfaces with the matching Stub.asInterface.
 */
package com.solrelio.wrapper.mcs.approuter.android;

import android.bluetooth.BluetoothDevice;
import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.Parcelable;
import android.os.RemoteException;

/** Manages the communication with the application router. */
public interface IAppRouter_Android extends IInterface
{
	/**
	 * Local-side implementation of the IAppRouter_Android interface.
	 */
	public static abstract class Stub extends Binder implements IAppRouter_Android
	{
		/**
		 * Interface token that each proxy call writes first and each stub case checks with
		 * enforceInterface. It is also the key that queryLocalInterface uses, so it must be
		 * identical on both sides.
		 */
		private static final String DESCRIPTOR = "com.solrelio.wrapper.mcs.approuter.android.IAppRouter_Android";
		
		/** Construct the stub and attach it to the interface. */
		public Stub()
		{
			// Registers this object under DESCRIPTOR, so that asInterface in the same process
			// finds it with queryLocalInterface and returns it directly instead of wrapping it in
			// a Proxy.
			this.attachInterface(this, DESCRIPTOR);
		}
		
		/**
		 * Cast an IBinder object into an com.solrelio.wrapper.mcs.approuter.android.IAppRouter_Android interface,
		 * generating a proxy if needed.
		 */
		public static IAppRouter_Android asInterface(IBinder obj)
		{
			// A null binder maps to a null interface rather than to a Proxy around nothing.
			if ((obj == null)) {
				return null;
			}
			// Non-null only when the binder is a local object attached under this descriptor;
			// calls then go straight to the object without parceling. Any other binder is wrapped
			// in a new Proxy.
			IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
			if (iin != null && iin instanceof IAppRouter_Android) {
				return (IAppRouter_Android)iin;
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
			// The code chooses the method. INTERFACE_TRANSACTION answers a descriptor query, and
			// each other case reads its arguments in exactly the order that the matching Proxy
			// method wrote them.
			switch (code) {
				case INTERFACE_TRANSACTION: {
					reply.writeString(DESCRIPTOR);
					return true;
				}
				case TRANSACTION_registerApp: {
					// Consumes the token that the proxy wrote first and rejects the call if it
					// does not match DESCRIPTOR, so the argument reads below start at the right
					// position.
					data.enforceInterface(DESCRIPTOR);

					// The string is read before the binder because the proxy writes appName before
					// config. A null config binder becomes a null config here.
					AppID_Android appID = this.registerApp(
						data.readString(),
						IStartupConfig_Android.Stub.asInterface(data.readStrongBinder())
						);

					// The exception header has to come before the result, because the proxy calls
					// readException before it reads the presence flag. The result is then written
					// as flag 1 plus the AppID, or flag 0 alone when the result is null.
					reply.writeNoException();
					if (appID != null) {
						reply.writeInt(1);
						// PARCELABLE_WRITE_RETURN_VALUE marks the AppID as a return value rather
						// than as an argument.
						appID.writeToParcel(reply, Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
					} else	{
						reply.writeInt(0);
					}
					
					return true;
				}
				case TRANSACTION_unregisterApp: {
					data.enforceInterface(DESCRIPTOR);

					// A flag of 0 passes null to the implementation. Otherwise
					// AppID_Android.CREATOR rebuilds the ID from the bytes that follow.
					this.unregisterApp((0 != data.readInt()) ? (AppID_Android)AppID_Android.CREATOR.createFromParcel(data) : null);
					reply.writeNoException();

					return true;
				}
				case TRANSACTION_findAppByName: {
					data.enforceInterface(DESCRIPTOR);

					// Uses the same reply layout as registerApp, so the proxy decodes both replies
					// the same way.
					AppID_Android appId = this.findAppByName(data.readString());
					reply.writeNoException();

					if (appId != null) {
						reply.writeInt(1);
						appId.writeToParcel(reply, Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
					} else {
						reply.writeInt(0);
					}
					return true;
				}
				case TRANSACTION_appServerStarted: {
					data.enforceInterface(DESCRIPTOR);

					// Reads the flagged AppID first and then the server binder, matching the write
					// order in Proxy.appServerStarted. The server interface lets the
					// implementation call back into the process that owns it.
					this.appServerStarted(
						(0 != data.readInt()) ? (AppID_Android)AppID_Android.CREATOR.createFromParcel(data) : null,
						IAppServer_Android.Stub.asInterface(data.readStrongBinder())
						);
					reply.writeNoException();

					return true;
				}
				case TRANSACTION_appServerStopped: {
					data.enforceInterface(DESCRIPTOR);

					this.appServerStopped((0 != data.readInt()) ? (AppID_Android)AppID_Android.CREATOR.createFromParcel(data) : null);
					reply.writeNoException();

					return true;
				}
				case TRANSACTION_sendAppResponse: {
					data.enforceInterface(DESCRIPTOR);
					
					this.sendAppResponse((0 != data.readInt()) ? (AppMessage_Android)AppMessage_Android.CREATOR.createFromParcel(data) : null);
					reply.writeNoException();
					
					return true;
				}
				case TRANSACTION_connectDevice: {
					data.enforceInterface(DESCRIPTOR);
					
					// The device arrives as an ordinary Parcelable with a presence flag and is
					// null when the flag is 0.
					BluetoothDevice device = (0 != data.readInt()) ? (BluetoothDevice)BluetoothDevice.CREATOR.createFromParcel(data) : null;
					this.connectDevice(device);
					reply.writeNoException();
					return true;
				}
				case TRANSACTION_openStreamConnection: {
					data.enforceInterface(DESCRIPTOR);
					
					AppID_Android appId =(0 != data.readInt()) ? (AppID_Android)AppID_Android.CREATOR.createFromParcel(data) : null;
					// The stream id follows the AppID block, so it is read only after the AppID
					// has been fully consumed.
					int streamId = data.readInt();
					IMCSDataLayer_Android streamObj = this.openStreamConnection(appId, streamId);
					reply.writeNoException();
					// A null stream is sent as a null binder, which the proxy's asInterface turns
					// back into null.
					reply.writeStrongBinder(streamObj != null ? streamObj.asBinder() : null);
					return true;
				}
				case TRANSACTION_closeStreamConnection: {
					data.enforceInterface(DESCRIPTOR);
					
					AppID_Android appId =(0 != data.readInt()) ? (AppID_Android)AppID_Android.CREATOR.createFromParcel(data) : null;
					IBinder binderStream = data.readStrongBinder();
					// If this binder belongs to an object in this process that is attached under
					// its descriptor, asInterface returns that original object. Otherwise it
					// returns a proxy.
					IMCSDataLayer_Android streamConnection = IMCSDataLayer_Android.Stub.asInterface(binderStream);
					this.closeStreamConnection(appId, streamConnection);
					reply.writeNoException();
					return true;
				}
				case TRANSACTION_registerClient: {
					data.enforceInterface(DESCRIPTOR);
					
					// Across processes the client arrives as a new Proxy on every call. The router
					// can call it back through IAppRouterClient_Android.notify, which that
					// interface sends one-way.
					IAppRouterClient_Android client = IAppRouterClient_Android.Stub.asInterface(data.readStrongBinder());
					registerClient(client);
					reply.writeNoException();
					return true;
				}
				case TRANSACTION_unregisterClient: {
					data.enforceInterface(DESCRIPTOR);
					
					// Because a remote client is wrapped in a fresh Proxy here, it is not the same
					// reference that registerClient received. The two wrappers share only the
					// binder returned by asBinder().
					IAppRouterClient_Android client = IAppRouterClient_Android.Stub.asInterface(data.readStrongBinder());
					unregisterClient(client);
					reply.writeNoException();
					return true;
				}
			}
			// Any code not handled above goes to Binder's default handling.
			return super.onTransact(code, data, reply, flags);
		}
		
		/** Proxy to the remote implementation. */
		private static class Proxy implements IAppRouter_Android
		{
			/**
			 * The binder of the router's process. Every proxy method transacts on it, and asBinder
			 * exposes it.
			 */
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
		     * Not declared by IAppRouter_Android. It returns the same token that each call writes
		     * first.
		     */
		    public String getInterfaceDescriptor()
		    {
		    	return DESCRIPTOR;
		    }
		    
			/**
			 * This function must be called in order to register the application parameters.
			 * @param appName - the name of the application. For example "My Movies Player".
			 * @param config - the startup configuration.
			 * @return The ID of the registered application, or null.
			 */
		    @Override public AppID_Android registerApp(String appName, IStartupConfig_Android config) throws RemoteException
			{
				// Both parcels come from the platform pool and are recycled in the finally block,
				// so they are returned even when transact or readException throws.
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				AppID_Android appID = null;
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					_data.writeString(appName);
					// A null config is sent as a null binder and not dereferenced.
					IBinder configObj = config != null ? config.asBinder() : null;
					_data.writeStrongBinder(configObj);
					// Flags 0 make the call synchronous: transact blocks until the stub has filled
					// _reply.
					mRemote.transact(Stub.TRANSACTION_registerApp, _data, _reply, 0);
					// Rethrows an exception that the remote side wrote into the reply. It must
					// come before the result is read, because the stub writes the exception header
					// first.
					_reply.readException();
					
					// Flag 0 means the router returned null, so appID keeps its null default.
					if (0 != _reply.readInt()) {
						appID = (AppID_Android)AppID_Android.CREATOR.createFromParcel(_reply);
					}
				}
				finally {
					_reply.recycle();
					_data.recycle();
				}
				return appID;
			}
		    
			/**
			 * This function must be called in order to unregister the application parameters.
			 * @param appID - the application ID to unregister.
			 */
		    @Override public void unregisterApp(AppID_Android appID) throws RemoteException
			{
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					// A null appID is sent as flag 0 with no object bytes after it, which the stub
					// reads back as null.
					if (appID != null) {
						_data.writeInt(1);
						appID.writeToParcel(_data, 0);
					} else {
						_data.writeInt(0);
					}
					// The call waits for a reply even though nothing is returned, so that a remote
					// exception can surface through readException.
					mRemote.transact(Stub.TRANSACTION_unregisterApp, _data, _reply, 0);
					_reply.readException();
				}
				finally {
					_reply.recycle();
					_data.recycle();
				}
			}

		    /**
		     * Returns the appID for a registered application name.
		     * @param appName
		     * @return appID - AppID object related to the specified name. If the name not found returns null.
		     */
			@Override public AppID_Android findAppByName(String appName) throws RemoteException 
			{
				// Follows the same pattern as registerApp under different local names. A missing
				// name comes back as flag 0 and yields null.
				Parcel data = Parcel.obtain();
	            Parcel reply = Parcel.obtain();

	            AppID_Android result = null;	            
	            try {
	                data.writeInterfaceToken(DESCRIPTOR);
	                data.writeString(appName);
	                mRemote.transact(Stub.TRANSACTION_findAppByName, data, reply, 0);
	                reply.readException();
	                if (0 != reply.readInt()) {
						result = (AppID_Android)AppID_Android.CREATOR.createFromParcel(reply);
					}
	            }
	            finally {
	                reply.recycle();
	                data.recycle();
	            }
	            return result;
			}
			
			/**
			 * Notify the app router that the app server has been started.
			 * @param appId
			 * @param server
			 */
			@Override public void appServerStarted(AppID_Android appId, IAppServer_Android server) throws RemoteException
			{
				Parcel data = Parcel.obtain();
	            Parcel reply = Parcel.obtain();

	            try {
	                data.writeInterfaceToken(DESCRIPTOR);
					if (appId != null) {
						data.writeInt(1);
						appId.writeToParcel(data, 0);
					} else {
						data.writeInt(0);
					}
	                // Passing the binder gives the router a live reference through which it can
	                // call the server.
	                IBinder serverObj = server != null ? server.asBinder() : null;
					data.writeStrongBinder(serverObj);
	                mRemote.transact(Stub.TRANSACTION_appServerStarted, data, reply, 0);
	                reply.readException();
	            }
	            finally {
	                reply.recycle();
	                data.recycle();
	            }
			}
			
			/**
			 * Notify the app router that the app server has been stopped.
			 * @param appId
			 */
			@Override public void appServerStopped(AppID_Android appId) throws RemoteException
			{
				Parcel data = Parcel.obtain();
	            Parcel reply = Parcel.obtain();

	            try {
	                data.writeInterfaceToken(DESCRIPTOR);
					if (appId != null) {
						data.writeInt(1);
						appId.writeToParcel(data, 0);
					} else {
						data.writeInt(0);
					}
	                // Sends only the flagged AppID; the reply carries no result.
	                mRemote.transact(Stub.TRANSACTION_appServerStopped, data, reply, 0);
	                reply.readException();
	            }
	            finally {
	                reply.recycle();
	                data.recycle();
	            }
			}

			/**
			* Sends an application response through the app router.
			* @param message message to send
			*/
			public void sendAppResponse(AppMessage_Android message) throws RemoteException 
			{
				Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();

                try {
                    data.writeInterfaceToken(DESCRIPTOR);
					if (message != null) {
						data.writeInt(1);
						message.writeToParcel(data, 0);
					} else {
						data.writeInt(0);
					}
                    // Like the other void calls, it blocks until the router has handled the
                    // message.
                    mRemote.transact(Stub.TRANSACTION_sendAppResponse, data, reply, 0);
                    reply.readException();
                }
                finally {
                    reply.recycle();
                    data.recycle();
                }
			}
		
			@Override
			public void connectDevice(BluetoothDevice device) throws RemoteException
			{
				Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();

                try {
                    data.writeInterfaceToken(DESCRIPTOR);
					if (device != null) {
						data.writeInt(1);
						device.writeToParcel(data, 0);
					} else {
						data.writeInt(0);
					}
                    // The device is marshaled with its own writeToParcel after flag 1, or as flag
                    // 0 alone.
                    mRemote.transact(Stub.TRANSACTION_connectDevice, data, reply, 0);
                    reply.readException();
                }
                finally {
                    reply.recycle();
                    data.recycle();
                }
			}
			
			@Override
			public IMCSDataLayer_Android openStreamConnection(AppID_Android appId, int streamId) throws RemoteException
			{
				Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();

                try {
                    data.writeInterfaceToken(DESCRIPTOR);
					if (appId != null) {
						data.writeInt(1);
						appId.writeToParcel(data, 0);
					} else {
						data.writeInt(0);
					}
	                // Written after the AppID block to match the stub's read order.
	                data.writeInt(streamId);
                    mRemote.transact(Stub.TRANSACTION_openStreamConnection, data, reply, 0);
                    reply.readException();
					
					// The result travels as a binder, and a null binder yields null. The return
					// inside try still runs the finally block, so the parcels are recycled after
					// the binder has been read.
					IBinder obj = reply.readStrongBinder();
					IMCSDataLayer_Android result = IMCSDataLayer_Android.Stub.asInterface(obj);
                    return result;
                }
                finally {
                    reply.recycle();
                    data.recycle();
                }
			}
			
			@Override
			public void closeStreamConnection(AppID_Android appId, IMCSDataLayer_Android stream) throws RemoteException
			{
				Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();

                try {
                    data.writeInterfaceToken(DESCRIPTOR);
					if (appId != null) {
						data.writeInt(1);
						appId.writeToParcel(data, 0);
					} else {
						data.writeInt(0);
					}
					
					// Sends the stream back as its binder, so the router can receive the object it
					// originally handed out.
					IBinder streamObj = stream != null ? stream.asBinder() : null;
					data.writeStrongBinder(streamObj);
                    mRemote.transact(Stub.TRANSACTION_closeStreamConnection, data, reply, 0);
                    reply.readException();
                }
                finally {
                    reply.recycle();
                    data.recycle();
                }
			}
			
			@Override
			public void registerClient(IAppRouterClient_Android client) throws RemoteException
			{
				Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();

                try {
                    data.writeInterfaceToken(DESCRIPTOR);

					// A null client is sent as a null binder, and the stub's asInterface turns it
					// into null.
					IBinder obj = client != null ? client.asBinder() : null;
					
					data.writeStrongBinder(obj);
                    mRemote.transact(Stub.TRANSACTION_registerClient, data, reply, 0);
                    reply.readException();
                }
                finally {
                    reply.recycle();
                    data.recycle();
                }
			}
			
			@Override
			public void unregisterClient(IAppRouterClient_Android client) throws RemoteException
			{
				Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();

                try {
                    data.writeInterfaceToken(DESCRIPTOR);

					IBinder obj = client != null ? client.asBinder() : null;
					
					// Sends the same binder that registerClient sent for this client object.
					data.writeStrongBinder(obj);
                    mRemote.transact(Stub.TRANSACTION_unregisterClient, data, reply, 0);
                    reply.readException();
                }
                finally {
                    reply.recycle();
                    data.recycle();
                }
			}
		}
	
		/**
		 * Codes are consecutive from FIRST_CALL_TRANSACTION and are shared by Stub and Proxy.
		 * Inserting or reordering an entry shifts the later codes and breaks peers built with the
		 * old numbering.
		 */
		static final int TRANSACTION_registerApp = (IBinder.FIRST_CALL_TRANSACTION + 0);
		static final int TRANSACTION_unregisterApp = (IBinder.FIRST_CALL_TRANSACTION + 1);
		static final int TRANSACTION_findAppByName = (IBinder.FIRST_CALL_TRANSACTION + 2);
		static final int TRANSACTION_appServerStarted = (IBinder.FIRST_CALL_TRANSACTION + 3);
		static final int TRANSACTION_appServerStopped = (IBinder.FIRST_CALL_TRANSACTION + 4);
		static final int TRANSACTION_sendAppResponse = (IBinder.FIRST_CALL_TRANSACTION + 5);
		static final int TRANSACTION_connectDevice = (IBinder.FIRST_CALL_TRANSACTION + 6);
		static final int TRANSACTION_openStreamConnection = (IBinder.FIRST_CALL_TRANSACTION + 7);
		static final int TRANSACTION_closeStreamConnection = (IBinder.FIRST_CALL_TRANSACTION + 8);
		static final int TRANSACTION_registerClient = (IBinder.FIRST_CALL_TRANSACTION + 9);
		static final int TRANSACTION_unregisterClient = (IBinder.FIRST_CALL_TRANSACTION + 10);
	}

	/**
	 * Each method throws RemoteException when the transaction to the router's process fails.
	 */
	public AppID_Android registerApp(String appName, IStartupConfig_Android config) throws RemoteException;
	
	public void unregisterApp(AppID_Android appID) throws RemoteException;
	
	public AppID_Android findAppByName(String appName) throws RemoteException;

	public void appServerStarted(AppID_Android appID, IAppServer_Android server) throws RemoteException;
	
	public void appServerStopped(AppID_Android appID) throws RemoteException;

	public void sendAppResponse(AppMessage_Android message) throws RemoteException;
	
	public void connectDevice(BluetoothDevice device) throws RemoteException;
	
	public IMCSDataLayer_Android openStreamConnection(AppID_Android appId, int streamId) throws RemoteException;
	
	public void closeStreamConnection(AppID_Android appId, IMCSDataLayer_Android stream) throws RemoteException;
	
	public void registerClient(IAppRouterClient_Android client) throws RemoteException;
	
	public void unregisterClient(IAppRouterClient_Android client) throws RemoteException;
}
