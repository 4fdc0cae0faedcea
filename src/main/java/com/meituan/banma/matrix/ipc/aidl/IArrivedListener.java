/*
 * Defines a one-call binder interface that pushes a feature change (process name, key, class type
 * name, value text and timestamp) to another process. Stub is the receiving side: it unpacks the
 * Parcel in onTransact and calls onFeatureChanged on itself. Proxy is the sending side: it writes
 * the same fields in the same order and transacts one-way. asInterface picks between the local
 * object and a Proxy, and Default is an empty implementation.
 */
package com.meituan.banma.matrix.ipc.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface IArrivedListener extends IInterface {
    public abstract static class Stub extends Binder implements IArrivedListener {
        /**
         * Token written by Proxy and checked by enforceInterface; both sides must use the same
         * string or the call is rejected.
         */
        private static final String DESCRIPTOR = "com.meituan.banma.matrix.ipc.aidl.IArrivedListener";

        static final int TRANSACTION_onFeatureChanged = 1;

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        /**
         * Returns the object itself when the binder lives in this process, otherwise wraps it in a
         * Proxy; a null binder yields null.
         */
        public static IArrivedListener asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (iin != null && iin instanceof IArrivedListener) {
                return (IArrivedListener) iin;
            }
            return new IArrivedListener.Stub.Proxy(obj);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        /**
         * Only the first non-null implementation is kept; later calls return false and leave it
         * unchanged.
         */
        public static boolean setDefaultImpl(IArrivedListener impl) {
            if (IArrivedListener.Stub.Proxy.sDefaultImpl == null && impl != null) {
                IArrivedListener.Stub.Proxy.sDefaultImpl = impl;
                return true;
            }
            return false;
        }

        public static IArrivedListener getDefaultImpl() {
            return IArrivedListener.Stub.Proxy.sDefaultImpl;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags)
                throws RemoteException {
            switch (code) {
                // Answers descriptor queries so callers can check which interface this binder
                // implements.
                case INTERFACE_TRANSACTION: {
                    reply.writeString(DESCRIPTOR);
                    return true;
                }
                case TRANSACTION_onFeatureChanged: {
                    data.enforceInterface(DESCRIPTOR);
                    // Fields are read in the exact order Proxy.onFeatureChanged writes them;
                    // changing one side without the other shifts every value.
                    String processName;
                    processName = data.readString();
                    String key;
                    key = data.readString();
                    String classType;
                    classType = data.readString();
                    String value;
                    value = data.readString();
                    long timestamp;
                    timestamp = data.readLong();
                    // No reply is written, matching the one-way call, which passes no reply
                    // Parcel.
                    this.onFeatureChanged(processName, key, classType, value, timestamp);
                    return true;
                }
                default: {
                    return super.onTransact(code, data, reply, flags);
                }
            }
        }

        public static class Proxy implements IArrivedListener {
            public static IArrivedListener sDefaultImpl;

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
            public void onFeatureChanged(String processName, String key, String classType, String value, long timestamp) throws RemoteException {
                Parcel _data = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(processName);
                    _data.writeString(key);
                    _data.writeString(classType);
                    _data.writeString(value);
                    _data.writeLong(timestamp);
                    // FLAG_ONEWAY returns without waiting for the receiver and with no reply
                    // Parcel, so exceptions thrown in the remote onFeatureChanged never reach this
                    // caller.
                    boolean _status = mRemote.transact(TRANSACTION_onFeatureChanged, _data, null, FLAG_ONEWAY);
                    // When transact reports false and a default implementation was set, the change
                    // goes to that local object instead.
                    if (!_status && IArrivedListener.Stub.getDefaultImpl() != null) {
                        IArrivedListener.Stub.getDefaultImpl().onFeatureChanged(processName, key, classType, value, timestamp);
                        return;
                    }
                } finally {
                    // The Parcel is recycled in every case, including after a thrown
                    // RemoteException.
                    _data.recycle();
                }
            }

        }


    }

    void onFeatureChanged(String processName, String key, String classType, String value, long timestamp) throws RemoteException;

    /**
     * No-op implementation whose asBinder is null.
     */
    class Default implements IArrivedListener {
        @Override
        public void onFeatureChanged(String processName, String key, String classType, String value, long timestamp) throws RemoteException {
        }

        @Override
        public IBinder asBinder() {
            return null;
        }

    }
}
