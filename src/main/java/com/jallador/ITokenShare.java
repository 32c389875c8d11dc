/*
 * Defines a three-method binder interface in which every call returns one string. The Stub decodes
 * incoming transactions on the serving side, and Proxy encodes calls on the calling side. The two
 * must agree on the descriptor, the transaction codes and the reply layout (exception header
 * first, then the string).
 */
package com.jallador;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * The login-token sharing interface between this app and its companion apps, as the AIDL tool
 * would generate it from: interface ITokenShare { String getToken(); String getName();
 * String getEnvironment(); }
 */
public interface ITokenShare extends IInterface {
    String getToken() throws RemoteException;

    String getName() throws RemoteException;

    String getEnvironment() throws RemoteException;

    abstract class Stub extends Binder implements ITokenShare {
        private static final String DESCRIPTOR = "com.jallador.ITokenShare";
        /**
         * FIRST_CALL_TRANSACTION is 1, so the three calls use codes 1, 2 and 3; Stub and Proxy
         * both rely on this order.
         */
        static final int TRANSACTION_getToken = IBinder.FIRST_CALL_TRANSACTION;
        static final int TRANSACTION_getName = IBinder.FIRST_CALL_TRANSACTION + 1;
        static final int TRANSACTION_getEnvironment = IBinder.FIRST_CALL_TRANSACTION + 2;

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        /** The interface over the binder: this object in the same process, else a proxy. */
        public static ITokenShare asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }
            IInterface local = binder.queryLocalInterface(DESCRIPTOR);
            // In the same process queryLocalInterface returns the Stub itself, so calls skip
            // parceling; across processes every call goes through Proxy.
            return local instanceof ITokenShare ? (ITokenShare) local : new Proxy(binder);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            // Answers the system's descriptor query without checking the interface token.
            if (code == INTERFACE_TRANSACTION) {
                reply.writeString(DESCRIPTOR);
                return true;
            }
            // Codes outside 1..3 fall to Binder's default handling, which takes care of the
            // system's own codes and rejects unknown ones.
            if (code < TRANSACTION_getToken || code > TRANSACTION_getEnvironment) {
                return super.onTransact(code, data, reply, flags);
            }
            // Checks the token Proxy writes first; a token for another interface makes this throw
            // SecurityException.
            data.enforceInterface(DESCRIPTOR);
            String result = code == TRANSACTION_getToken ? getToken()
                    : code == TRANSACTION_getName ? getName() : getEnvironment();
            // Written in the order Proxy reads: the no-exception header, then the string.
            reply.writeNoException();
            reply.writeString(result);
            return true;
        }

        private static class Proxy implements ITokenShare {
            private final IBinder remote;

            Proxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }

            /**
             * Flags 0 make a two-way call that waits for the reply. readException rethrows an
             * exception sent back by the other side, and the finally block recycles both parcels
             * even when the call throws.
             */
            private String call(int code) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    remote.transact(code, data, reply, 0);
                    reply.readException();
                    return reply.readString();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public String getToken() throws RemoteException {
                return call(TRANSACTION_getToken);
            }

            @Override
            public String getName() throws RemoteException {
                return call(TRANSACTION_getName);
            }

            @Override
            public String getEnvironment() throws RemoteException {
                return call(TRANSACTION_getEnvironment);
            }
        }
    }
}
