/*
 * Declares a one-method Binder interface and hand-codes its server-side stub. A client calls
 * connect with a token, optional extras and its own Messenger, and may get back a Messenger to use
 * for later messages. SdkServiceStub unmarshals the call, hands it to the subclass's connect, and
 * marshals the result into the reply.
 */
package com.jallador.sdk;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Messenger;
import android.os.Parcel;
import android.os.Parcelable;
import android.os.RemoteException;

public interface ISdkService extends IInterface
{
    Messenger connect(String token, Bundle extras, Messenger clientMessenger);

    abstract class SdkServiceStub extends Binder implements ISdkService
    {
        public SdkServiceStub()
        {
            super();
            this.attachInterface(this, "com.jallador.sdk.ISdkService");
        }

        public android.os.IBinder asBinder()
        {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException
        {
            switch (code) {
                case INTERFACE_TRANSACTION: {
                    reply.writeString("com.jallador.sdk.ISdkService");
                    return true;
                }
                case FIRST_CALL_TRANSACTION:
                {
                    // Rejects parcels whose interface token does not match the descriptor. Each
                    // nullable Parcelable is preceded by an int flag, 0 for null, so this read
                    // order must match the client's write order.
                    data.enforceInterface("com.jallador.sdk.ISdkService");
                    String token = data.readString();
                    Bundle extras = data.readInt() != 0 ? Bundle.CREATOR.createFromParcel(data) : null;
                    Messenger clientMessenger = data.readInt() != 0 ? Messenger.CREATOR.createFromParcel(data) : null;
                    Messenger _result = this.connect(token, extras, clientMessenger);
                    reply.writeNoException();
                    // The reply carries the no-exception header first, then the same flag
                    // convention for the returned Messenger.
                    if (_result!=null) { reply.writeInt(1); _result.writeToParcel(reply, Parcelable.PARCELABLE_WRITE_RETURN_VALUE); }
                    else { reply.writeInt(0);
                    }
                    return true;
                }
            }
            // Unrecognised codes go to Binder's default handling.
            return super.onTransact(code, data, reply, flags);
        }
    }

}
