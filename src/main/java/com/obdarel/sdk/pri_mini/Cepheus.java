/*
 * Binder stub for an OAID callback interface that a remote service calls into. Code 2 delivers a
 * result code and an optional Bundle, which become an id string published to the Virgo subclass's
 * result reference, waking any thread waiting on it. The stub casts itself to Virgo for code 2, so
 * every instance that receives that call must be a Virgo.
 */
package com.obdarel.sdk.pri_mini;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public abstract class Cepheus extends Binder implements IInterface {

    /**
     * Registers the descriptor, so queryLocalInterface on this binder returns this object.
     */
    public Cepheus() { this.attachInterface(this, "com.hihonor.cloudservice.oaid.IOAIDCallBack"); }

    @Override
    public boolean onTransact(int code, Parcel data, Parcel reply, int flags) {
        switch(code) {
            case INTERFACE_TRANSACTION:
                reply.writeString("com.hihonor.cloudservice.oaid.IOAIDCallBack");
                return true;
            // Code 1 is acknowledged without its data being read.
            case 1: {
                data.enforceInterface("com.hihonor.cloudservice.oaid.IOAIDCallBack");
                reply.writeNoException();
                return true;
            }
            case 2: {
                data.enforceInterface("com.hihonor.cloudservice.oaid.IOAIDCallBack");
                int resultCode = data.readInt();
                // A leading int says whether a Bundle follows, and 0 means null.
                Bundle bundle = data.readInt() != 0 ? Bundle.CREATOR.createFromParcel(data) : null;
                Virgo callback = (Virgo) this;
                if (!callback.finished) {
                    // A non-zero result code or missing bundle publishes an empty id
                    String value = "";
                    if (resultCode == 0 && bundle != null) {
                        value = bundle.getString("oa_id_flag");
                    }
                    // notifyAll under the result monitor wakes Virgo.toString, which waits on the
                    // same object for up to 2 s.
                    synchronized (callback.result) {
                        callback.result.set(value);
                        callback.result.notifyAll();
                    }
                }
                reply.writeNoException();
                return true;
            }
        }
        try {
            // Unknown codes go to Binder's default handling, and a RemoteException there becomes
            // false.
            return super.onTransact(code, data, reply, flags);
        } catch (RemoteException e) {
            return false;
        }
    }

    @Override
    public IBinder asBinder() {
        return this;
    }
}
