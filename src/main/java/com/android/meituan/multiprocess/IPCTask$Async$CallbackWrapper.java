/*
 * A binder callback stub that receives a result Bundle from another process. It unwraps the
 * WrapperParcelable stored under "callback_data_key" and passes the inner data to the IPCCallback
 * it was given.
 */
package com.android.meituan.multiprocess;

import android.os.Bundle;
import android.os.IBinder;
import android.os.RemoteException;

class IPCTask$Async$CallbackWrapper<ResultType> extends IIPCBrigeCallBack.Stub {
    com.android.meituan.multiprocess.invoker.IPCCallback callback;

    private IPCTask$Async$CallbackWrapper(com.android.meituan.multiprocess.invoker.IPCCallback callback) {
        this.callback = callback;
    }

    @Override
    public IBinder asBinder() {
        return this;
    }

    @Override
    public void callBack(int i, Bundle bundle) throws RemoteException {
        // The class loader is set first so getParcelable can resolve WrapperParcelable when the
        // Bundle is read.
        bundle.setClassLoader(IpcInitializer.class.getClassLoader());
        WrapperParcelable wrapperParcelable = (WrapperParcelable) bundle.getParcelable("callback_data_key");
        // A missing wrapper is passed on as a null result rather than being treated as an error.
        Object data = wrapperParcelable != null ? wrapperParcelable.getData() : null;
        com.android.meituan.multiprocess.invoker.IPCCallback current = this.callback;
        // The callback is cast to ResultCallback, so any other IPCCallback type fails here with
        // ClassCastException.
        if (current != null) {
            ((IPCBaseContentProvider.ResultCallback) current).onResult(data);
        }
    }

    /**
     * The Marker2 argument only picks this public constructor.
     */
    public IPCTask$Async$CallbackWrapper(com.android.meituan.multiprocess.invoker.IPCCallback callback, Marker2 marker) {
        this(callback);
    }
}
