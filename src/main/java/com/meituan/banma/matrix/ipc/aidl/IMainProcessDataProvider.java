/*
 * Defines a two-way binder call that asks another process for a string value by key, with
 * failureJson passed alongside. Proxy writes key and failureJson, transacts and waits, then reads
 * back an exception marker and the result string; Stub reads the same fields in onTransact, calls
 * getMainProcessData on itself and writes the reply. asInterface returns the local object for a
 * binder in this process and a Proxy otherwise.
 */
package com.meituan.banma.matrix.ipc.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface IMainProcessDataProvider extends IInterface {
    public abstract static class Stub extends Binder implements IMainProcessDataProvider {
        private static final String DESCRIPTOR = "com.meituan.banma.matrix.ipc.aidl.IMainProcessDataProvider";

        static final int TRANSACTION_getMainProcessData = 1;

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        /**
         * A null binder gives null; a binder from this process gives the object itself with no
         * Parcel work.
         */
        public static IMainProcessDataProvider asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (iin != null && iin instanceof IMainProcessDataProvider) {
                return (IMainProcessDataProvider) iin;
            }
            return new IMainProcessDataProvider.Stub.Proxy(obj);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        /**
         * Only the first non-null implementation is kept; later calls return false.
         */
        public static boolean setDefaultImpl(IMainProcessDataProvider impl) {
            if (IMainProcessDataProvider.Stub.Proxy.sDefaultImpl == null && impl != null) {
                IMainProcessDataProvider.Stub.Proxy.sDefaultImpl = impl;
                return true;
            }
            return false;
        }

        public static IMainProcessDataProvider getDefaultImpl() {
            return IMainProcessDataProvider.Stub.Proxy.sDefaultImpl;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags)
                throws RemoteException {
            switch (code) {
                case INTERFACE_TRANSACTION: {
                    reply.writeString(DESCRIPTOR);
                    return true;
                }
                case TRANSACTION_getMainProcessData: {
                    data.enforceInterface(DESCRIPTOR);
                    // Reads key then failureJson, the order in which Proxy writes them.
                    String key;
                    key = data.readString();
                    String failureJson;
                    failureJson = data.readString();
                    String _result = this.getMainProcessData(key, failureJson);
                    // The no-exception marker comes before the result, matching the readException
                    // then readString order in Proxy.
                    reply.writeNoException();
                    reply.writeString(_result);
                    return true;
                }
                default: {
                    return super.onTransact(code, data, reply, flags);
                }
            }
        }

        public static class Proxy implements IMainProcessDataProvider {
            public static IMainProcessDataProvider sDefaultImpl;

            private IBinder mRemote;

            public Proxy(IBinder remote) {
                mRemote = remote;
            }

            @Override
            public IBinder asBinder() {
                return mRemote;
            }

            public String getInterfaceDescriptor() {
                return DESCRIPTOR;
            }

            @Override
            public String getMainProcessData(String key, String failureJson) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                String _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(key);
                    _data.writeString(failureJson);
                    // Flags 0 makes this a blocking call that waits until the remote side has
                    // written the reply.
                    boolean _status = mRemote.transact(TRANSACTION_getMainProcessData, _data, _reply, 0);
                    // When transact reports false and a default implementation was set, that local
                    // object answers instead.
                    if (!_status && IMainProcessDataProvider.Stub.getDefaultImpl() != null) {
                        return IMainProcessDataProvider.Stub.getDefaultImpl().getMainProcessData(key, failureJson);
                    }
                    // Rethrows an exception the remote side wrote into the reply; on success the
                    // marker is followed by the result string, which may be null.
                    _reply.readException();
                    _result = _reply.readString();
                } finally {
                    // Both Parcels are recycled on every exit, including the
                    // default-implementation return and thrown exceptions.
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

        }


    }

    String getMainProcessData(String key, String failureJson) throws RemoteException;

    /**
     * Returns null for every key and has no binder.
     */
    class Default implements IMainProcessDataProvider {
        @Override
        public String getMainProcessData(String key, String failureJson) throws RemoteException {
            return null;
        }

        @Override
        public IBinder asBinder() {
            return null;
        }

    }
}
