/*
 * Binder contract for the service, with a server-side Stub and a client-side Proxy. The Proxy
 * writes the interface token and then the arguments into a Parcel and transacts under a per-method
 * code. Stub.onTransact checks the token, reads the arguments back in the same order, calls the
 * implementation and writes the reply. Within one process asInterface hands back the Stub itself,
 * so calls skip parceling. onFeatureChanged is one-way; the other calls wait for a reply. When
 * transact returns false, a registered default implementation takes the call. Default is a no-op
 * implementation.
 */
package com.meituan.banma.matrix.ipc.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface MatrixIpcManager extends IInterface {
    String getDaemonProcessData(String key, String defaultValue) throws RemoteException;

    void onFeatureChanged(String featureName, String featureValue, String extra, String source, long time) throws RemoteException;

    void registListener(IArrivedListener listener) throws RemoteException;

    void setMainProcessDataProvider(IMainProcessDataProvider provider) throws RemoteException;

    void unRegistListener(IArrivedListener listener) throws RemoteException;

    public static abstract class Stub extends Binder implements MatrixIpcManager {
        /**
         * Written first by every Proxy call and checked by enforceInterface on the Stub side, so
         * both ends must use the identical string or the call is rejected.
         */
        private static final String DESCRIPTOR = "com.meituan.banma.matrix.ipc.aidl.MatrixIpcManager";
        /**
         * These codes identify each method on the wire and are shared by Proxy and Stub; changing
         * one changes which method a caller built against the current values reaches.
         */
        static final int TRANSACTION_getDaemonProcessData = 5;
        static final int TRANSACTION_onFeatureChanged = 1;
        static final int TRANSACTION_registListener = 2;
        static final int TRANSACTION_setMainProcessDataProvider = 4;
        static final int TRANSACTION_unRegistListener = 3;

        public Stub() {
            // Registers this object under DESCRIPTOR so queryLocalInterface finds it when caller
            // and service share a process.
            attachInterface(this, DESCRIPTOR);
        }

        /**
         * Null binder gives null; a local object that implements this interface is returned
         * directly; anything else, such as a binder from another process, is wrapped in a Proxy.
         */
        public static MatrixIpcManager asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }
            IInterface localInterface = binder.queryLocalInterface(DESCRIPTOR);
            if (localInterface == null || !(localInterface instanceof MatrixIpcManager)) {
                return new Proxy(binder);
            }
            return (MatrixIpcManager) localInterface;
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override // android.os.Binder
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            if (code != TRANSACTION_getDaemonProcessData) {
                switch (code) {
                    case TRANSACTION_onFeatureChanged:
                        data.enforceInterface(DESCRIPTOR);
                        // One-way call: nothing is written to reply, which the Proxy passes as
                        // null.
                        onFeatureChanged(data.readString(), data.readString(), data.readString(), data.readString(), data.readLong());
                        return true;
                    case TRANSACTION_registListener:
                        data.enforceInterface(DESCRIPTOR);
                        // A listener from another process arrives as a raw binder and becomes a
                        // proxy here, so later callbacks cross back into the caller's process.
                        registListener(IArrivedListener.Stub.asInterface(data.readStrongBinder()));
                        // Marks success so the Proxy's readException finds a clean header.
                        reply.writeNoException();
                        return true;
                    case TRANSACTION_unRegistListener:
                        data.enforceInterface(DESCRIPTOR);
                        unRegistListener(IArrivedListener.Stub.asInterface(data.readStrongBinder()));
                        reply.writeNoException();
                        return true;
                    case TRANSACTION_setMainProcessDataProvider:
                        data.enforceInterface(DESCRIPTOR);
                        setMainProcessDataProvider(IMainProcessDataProvider.Stub.asInterface(data.readStrongBinder()));
                        reply.writeNoException();
                        return true;
                    // Answers descriptor queries without a token check, because the caller sends
                    // no interface token here.
                    case INTERFACE_TRANSACTION:
                        reply.writeString(DESCRIPTOR);
                        return true;
                    default:
                        // Unknown codes fall back to Binder's handling, which covers system
                        // transactions and otherwise returns false.
                        return super.onTransact(code, data, reply, flags);
                }
            } else {
                data.enforceInterface(DESCRIPTOR);
                String daemonProcessData = getDaemonProcessData(data.readString(), data.readString());
                // The reply holds the exception header first and then the result string, which is
                // the order the Proxy reads them.
                reply.writeNoException();
                reply.writeString(daemonProcessData);
                return true;
            }
        }

        public static class Proxy implements MatrixIpcManager {
            /**
             * Fallback used only when transact returns false; set once through setDefaultImpl.
             */
            public static MatrixIpcManager sDefaultImpl;
            private IBinder mRemote;

            public Proxy(IBinder binder) {
                this.mRemote = binder;
            }

            @Override // com.meituan.banma.matrix.ipc.aidl.MatrixIpcManager
            public IBinder asBinder() {
                return this.mRemote;
            }

            public String getInterfaceDescriptor() {
                return Stub.DESCRIPTOR;
            }

            @Override // com.meituan.banma.matrix.ipc.aidl.MatrixIpcManager
            public void onFeatureChanged(String featureName, String featureValue, String extra, String source, long time) throws RemoteException {
                // Pooled Parcel; recycled in finally so it goes back to the pool even if writing
                // throws.
                Parcel data = Parcel.obtain();
                try {
                    data.writeInterfaceToken(Stub.DESCRIPTOR);
                    data.writeString(featureName);
                    data.writeString(featureValue);
                    data.writeString(extra);
                    data.writeString(source);
                    data.writeLong(time);
                    // FLAG_ONEWAY returns without waiting for the service, so exceptions thrown
                    // there never reach this caller. If transact returns false and a default
                    // implementation exists, the call is repeated on it.
                    if (!this.mRemote.transact(Stub.TRANSACTION_onFeatureChanged, data, null, IBinder.FLAG_ONEWAY) && Stub.getDefaultImpl() != null) {
                        Stub.getDefaultImpl().onFeatureChanged(featureName, featureValue, extra, source, time);
                    }
                } finally {
                    data.recycle();
                }
            }

            @Override // com.meituan.banma.matrix.ipc.aidl.MatrixIpcManager
            public void registListener(IArrivedListener listener) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(Stub.DESCRIPTOR);
                    data.writeStrongBinder(listener != null ? listener.asBinder() : null);
                    // Flags 0 block until the service replies. On a false return with a default
                    // implementation set, the call goes to that implementation and returns before
                    // reply is read.
                    if (!this.mRemote.transact(Stub.TRANSACTION_registListener, data, reply, 0) && Stub.getDefaultImpl() != null) {
                        Stub.getDefaultImpl().registListener(listener);
                        return;
                    }
                    // Rethrows an exception the service wrote into reply; without it a remote
                    // failure would go unseen.
                    reply.readException();
                } finally {
                    // Both Parcels are recycled on every path, including the early return.
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override // com.meituan.banma.matrix.ipc.aidl.MatrixIpcManager
            public void unRegistListener(IArrivedListener listener) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(Stub.DESCRIPTOR);
                    data.writeStrongBinder(listener != null ? listener.asBinder() : null);
                    if (!this.mRemote.transact(Stub.TRANSACTION_unRegistListener, data, reply, 0) && Stub.getDefaultImpl() != null) {
                        Stub.getDefaultImpl().unRegistListener(listener);
                        return;
                    }
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override // com.meituan.banma.matrix.ipc.aidl.MatrixIpcManager
            public void setMainProcessDataProvider(IMainProcessDataProvider provider) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(Stub.DESCRIPTOR);
                    data.writeStrongBinder(provider != null ? provider.asBinder() : null);
                    if (!this.mRemote.transact(Stub.TRANSACTION_setMainProcessDataProvider, data, reply, 0) && Stub.getDefaultImpl() != null) {
                        Stub.getDefaultImpl().setMainProcessDataProvider(provider);
                        return;
                    }
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override // com.meituan.banma.matrix.ipc.aidl.MatrixIpcManager
            public String getDaemonProcessData(String key, String defaultValue) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(Stub.DESCRIPTOR);
                    data.writeString(key);
                    data.writeString(defaultValue);
                    if (!this.mRemote.transact(Stub.TRANSACTION_getDaemonProcessData, data, reply, 0) && Stub.getDefaultImpl() != null) {
                        return Stub.getDefaultImpl().getDaemonProcessData(key, defaultValue);
                    }
                    reply.readException();
                    // Read only after readException has consumed the header; swapping these two
                    // reads would misparse the reply.
                    return reply.readString();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }
        }

        /**
         * One-shot: the first non-null implementation wins, and later calls or a null argument
         * return false without changing it.
         */
        public static boolean setDefaultImpl(MatrixIpcManager impl) {
            if (Proxy.sDefaultImpl != null || impl == null) {
                return false;
            }
            Proxy.sDefaultImpl = impl;
            return true;
        }

        public static MatrixIpcManager getDefaultImpl() {
            return Proxy.sDefaultImpl;
        }
    }

    /**
     * No-op implementation: every void method does nothing, asBinder gives null, and
     * getDaemonProcessData returns null rather than the supplied defaultValue.
     */
    public static class Default implements MatrixIpcManager {
        @Override // com.meituan.banma.matrix.ipc.aidl.MatrixIpcManager
        public IBinder asBinder() {
            return null;
        }

        @Override // com.meituan.banma.matrix.ipc.aidl.MatrixIpcManager
        public String getDaemonProcessData(String key, String defaultValue) throws RemoteException {
            return null;
        }

        @Override // com.meituan.banma.matrix.ipc.aidl.MatrixIpcManager
        public void onFeatureChanged(String featureName, String featureValue, String extra, String source, long time) throws RemoteException {
        }

        @Override // com.meituan.banma.matrix.ipc.aidl.MatrixIpcManager
        public void registListener(IArrivedListener listener) throws RemoteException {
        }

        @Override // com.meituan.banma.matrix.ipc.aidl.MatrixIpcManager
        public void setMainProcessDataProvider(IMainProcessDataProvider provider) throws RemoteException {
        }

        @Override // com.meituan.banma.matrix.ipc.aidl.MatrixIpcManager
        public void unRegistListener(IArrivedListener listener) throws RemoteException {
        }
    }
}
