/*
 * Declares a Binder interface with a single call, checkRisk, that returns a string, plus the glue
 * to serve and call it across processes. Servers subclass Stub, whose onTransact runs checkRisk
 * and writes its result into the reply. Clients pass an IBinder to asInterface and get back either
 * the local object or a Proxy that marshals the call. Proxy can fall back to a default
 * implementation registered once through setDefaultImpl.
 */
package com.cymerio.secure.antifraud.thirdpart;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface IAntiFraudDetectService extends IInterface {
    String checkRisk() throws RemoteException;

    public abstract static class Stub extends Binder implements IAntiFraudDetectService {
        /**
         * Sent as the interface token by Proxy and checked by enforceInterface on the serving
         * side.
         */
        private static final String DESCRIPTOR = "com.cymerio.secure.antifraud.thirdpart.IAntiFraudDetectService";
        static final int TRANSACTION_checkRisk = 1;

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static IAntiFraudDetectService asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            // No matching local object means the binder lives elsewhere, so calls are wrapped in a
            // Proxy.
            if (iin == null || !(iin instanceof IAntiFraudDetectService)) {
                return new Proxy(obj);
            }
            return (IAntiFraudDetectService) iin;
        }

        public IBinder asBinder() {
            return this;
        }

        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            if (code == 1) {
                data.enforceInterface(DESCRIPTOR);
                String _result = checkRisk();
                reply.writeNoException();
                reply.writeString(_result);
                return true;
            } else if (code != 1598968902) {
                return super.onTransact(code, data, reply, flags);
            } else {
                reply.writeString(DESCRIPTOR);
                return true;
            }
        }

        public static class Proxy implements IAntiFraudDetectService {
            public static IAntiFraudDetectService sDefaultImpl;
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

            @Override // com.cymerio.secure.antifraud.thirdpart.IAntiFraudDetectService
            public String checkRisk() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(Stub.DESCRIPTOR);
                    // If the remote did not handle code 1 and a default implementation is set,
                    // that default answers the call instead of the reply.
                    if (this.mRemote.transact(1, _data, _reply, 0) || Stub.getDefaultImpl() == null) {
                        _reply.readException();
                        return _reply.readString();
                    }
                    return Stub.getDefaultImpl().checkRisk();
                } finally {
                    // Both pooled parcels are recycled on every path, including when readException
                    // rethrows a remote failure.
                    _reply.recycle();
                    _data.recycle();
                }
            }
        }

        public static boolean setDefaultImpl(IAntiFraudDetectService impl) {
            // Only the first non-null implementation is kept; later calls return false and change
            // nothing.
            if (Proxy.sDefaultImpl != null || impl == null) {
                return false;
            }
            Proxy.sDefaultImpl = impl;
            return true;
        }

        public static IAntiFraudDetectService getDefaultImpl() {
            return Proxy.sDefaultImpl;
        }
    }

    public static class Default implements IAntiFraudDetectService {
        @Override // com.cymerio.secure.antifraud.thirdpart.IAntiFraudDetectService
        public String checkRisk() throws RemoteException {
            return null;
        }

        @Override // android.os.IInterface
        public IBinder asBinder() {
            return null;
        }
    }
}
