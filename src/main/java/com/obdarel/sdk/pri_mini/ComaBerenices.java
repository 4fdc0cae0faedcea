/*
 * Client-side Binder proxy for a remote interface whose descriptor is computed once in RemoteStub.
 * Each RemoteProxy method obtains a request and a reply Parcel, writes the descriptor token and
 * any int argument, and calls transact with a fixed code. It then rethrows a remote exception
 * through readException, decodes the reply and recycles both parcels in finally.
 */
package com.obdarel.sdk.pri_mini;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.bumptech.glide.request.target.f;

public interface ComaBerenices extends IInterface {
    boolean isEnabled(int arg1) throws RemoteException;

    Herbaceous getPayload(int arg1) throws RemoteException;

    int getState(int arg1) throws RemoteException;

    int getCount() throws RemoteException;

    int getItem(int arg1) throws RemoteException;

    abstract class RemoteStub extends Binder implements ComaBerenices {
        /**
         * Every proxy call writes this as the interface token, and the remote side checks it
         * before handling the code.
         */
        public static final String DESCRIPTOR = f.c(
            f.M0
        );

        public static class RemoteProxy implements ComaBerenices {
            /**
             * All transactions go to this binder, and asBinder returns it.
             */
            public IBinder remote;

            public RemoteProxy(IBinder binder) {
                remote = binder;
            }

            @Override
            public boolean isEnabled(int size) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();

                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeInt(size);
                    // Flags 0 makes the call synchronous, so reply is filled when transact
                    // returns.
                    remote.transact(3, data, reply, 0);
                    reply.readException();
                    return reply.readInt() != 0;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public Herbaceous getPayload(int index) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();

                Herbaceous result;
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeInt(index);
                    remote.transact(2, data, reply, 0);
                    reply.readException();
                    if (reply.readInt() != 0) {
                        result = new Herbaceous(reply);
                    } else {
                        result = null;
                    }
                } finally {
                    // Recycled only after Herbaceous has copied its fields, because its
                    // constructor reads from reply.
                    reply.recycle();
                    data.recycle();
                }

                return result;
            }

            @Override
            public int getState(int index) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();

                int value;
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeInt(index);
                    remote.transact(1, data, reply, 0);
                    reply.readException();
                    value = reply.readInt();
                } finally {
                    reply.recycle();
                    data.recycle();
                }

                return value;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }

            @Override
            public int getCount() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();

                int count;
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    remote.transact(12, data, reply, 0);
                    reply.readException();
                    count = reply.readInt();
                } finally {
                    reply.recycle();
                    data.recycle();
                }

                return count;
            }

            @Override
            public int getItem(int index) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();

                int value;
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeInt(index);
                    remote.transact(7, data, reply, 0);
                    reply.readException();
                    value = reply.readInt();
                } finally {
                    reply.recycle();
                    data.recycle();
                }

                return value;
            }
        }
    }
}
