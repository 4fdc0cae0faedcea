/*
 * Defines a one-way Binder interface with one call that carries a key and a type string to another
 * process. A caller gets an implementation through Stub.asInterface. In the same process that is
 * the Stub itself; otherwise it is a Proxy that packs both strings into a Parcel and sends them
 * with transaction code 1. On the receiving side, Stub.onTransact checks the interface token and
 * unpacks the strings in the same order before calling the subclass's notifyDataChanged.
 */
package com.meituan.banma.module;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface IClientDispatcher extends IInterface {
    void notifyDataChanged(String key, String type) throws RemoteException;

    public static abstract class Stub extends Binder implements IClientDispatcher {
        static final int TRANSACTION_notifyDataChanged = 1;
        private static final String DESCRIPTOR = "com.meituan.banma.module.IClientDispatcher";

        public static class Proxy implements IClientDispatcher {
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

            public void notifyDataChanged(String key, String type) throws RemoteException {
                Parcel _data = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(Stub.DESCRIPTOR);
                    _data.writeString(key);
                    _data.writeString(type);
                    // FLAG_ONEWAY with a null reply makes transact return without waiting for the
                    // receiver to run, so the caller learns nothing about the outcome. The write
                    // order, key then type, must match the reads in onTransact.
                    this.mRemote.transact(Stub.TRANSACTION_notifyDataChanged, _data, null, IBinder.FLAG_ONEWAY);
                } finally {
                    _data.recycle();
                }
            }
        }

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static IClientDispatcher asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            // A local object that is not an IClientDispatcher is still wrapped in a Proxy, so its
            // calls go through transact instead of a direct cast.
            if (iin == null || !(iin instanceof IClientDispatcher)) {
                return new Proxy(obj);
            }
            return (IClientDispatcher) iin;
        }

        public IBinder asBinder() {
            return this;
        }

        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch (code) {
                case TRANSACTION_notifyDataChanged:
                    data.enforceInterface(DESCRIPTOR);
                    notifyDataChanged(data.readString(), data.readString());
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
