/*
 * Defines the service side of a one-way Binder scheme: clients register a callback binder under a
 * package name, then send change notices tagged with that name. Stub.asInterface returns the local
 * Stub in-process and a Proxy otherwise. Each Proxy method writes the interface token and its
 * arguments into a Parcel and transacts one-way. Stub.onTransact checks the token, reads the
 * arguments back in the same order and dispatches by code. Here register uses code 1 and notify
 * uses code 2, unlike IClientDispatcher, where notify is 1.
 */
package com.meituan.banma.module;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface IServiceDispatcher extends IInterface {
    void notifyDataChanged(String packageName, String key, String type) throws RemoteException;

    void registerClientDispatcher(String packageName, IBinder dispatcher) throws RemoteException;

    public static abstract class Stub extends Binder implements IServiceDispatcher {
        static final int TRANSACTION_notifyDataChanged = 2;
        /**
         * Codes must be identical on both ends; a mismatch routes a parcel to the wrong branch of
         * onTransact or on to super.onTransact.
         */
        static final int TRANSACTION_registerClientDispatcher = 1;
        private static final String DESCRIPTOR = "com.meituan.banma.module.IServiceDispatcher";

        public static class Proxy implements IServiceDispatcher {
            private IBinder mRemote;

            public Proxy(IBinder remote) {
                this.mRemote = remote;
            }

            public IBinder asBinder() {
                return this.mRemote;
            }

            public String getInterfaceDescriptor() {
                return Stub.DESCRIPTOR;
            }

            public void registerClientDispatcher(String packageName, IBinder dispatcher) throws RemoteException {
                Parcel _data = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(Stub.DESCRIPTOR);
                    _data.writeString(packageName);
                    // Written as a strong binder so the receiving process gets a live handle it
                    // can call back through later.
                    _data.writeStrongBinder(dispatcher);
                    // The call is one-way, so it gives no sign of whether registration succeeded,
                    // and no reply parcel is ever allocated.
                    this.mRemote.transact(Stub.TRANSACTION_registerClientDispatcher, _data, null, IBinder.FLAG_ONEWAY);
                } finally {
                    _data.recycle();
                }
            }

            public void notifyDataChanged(String packageName, String key, String type) throws RemoteException {
                Parcel _data = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(Stub.DESCRIPTOR);
                    _data.writeString(packageName);
                    _data.writeString(key);
                    _data.writeString(type);
                    this.mRemote.transact(Stub.TRANSACTION_notifyDataChanged, _data, null, IBinder.FLAG_ONEWAY);
                } finally {
                    _data.recycle();
                }
            }
        }

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static IServiceDispatcher asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (iin == null || !(iin instanceof IServiceDispatcher)) {
                return new Proxy(obj);
            }
            return (IServiceDispatcher) iin;
        }

        public IBinder asBinder() {
            return this;
        }

        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch (code) {
                case TRANSACTION_registerClientDispatcher:
                    data.enforceInterface(DESCRIPTOR);
                    registerClientDispatcher(data.readString(), data.readStrongBinder());
                    return true;
                case TRANSACTION_notifyDataChanged:
                    data.enforceInterface(DESCRIPTOR);
                    // Reads packageName, key and type in the order the Proxy wrote them. All three
                    // are strings, so swapping the reads would silently mix up the values rather
                    // than fail.
                    notifyDataChanged(data.readString(), data.readString(), data.readString());
                    return true;
                case INTERFACE_TRANSACTION:
                    reply.writeString(DESCRIPTOR);
                    return true;
                default:
                    return super.onTransact(code, data, reply, flags);
            }
        }
    }
}
