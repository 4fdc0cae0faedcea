/*
 * Base for broadcast receivers that list the intent actions they handle and fetch their listeners
 * from a shared dispatcher. Subclasses supply onReceive and getActions. containsAction matches an
 * incoming action against that list, and getListeners asks the dispatcher by receiver class.
 */
package com.meituan.banma.bluetooth.callback;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.meituan.banma.bluetooth.BluetoothContext;
import com.meituan.banma.bluetooth.callback.listener.BluetoothReceiverListener;
import com.meituan.banma.bluetooth.utils.ListUtils;

import java.util.Collections;
import java.util.List;

public abstract class AbsBluetoothReceiver {
    protected IReceiverDispatcher mDispatcher;
    protected Context mContext;
    protected Handler mHandler;

    public AbsBluetoothReceiver(IReceiverDispatcher dispatcher) {
        mDispatcher = dispatcher;
        mContext = BluetoothContext.get();
        // Bound to the main looper, so subclasses can post work onto the main thread.
        mHandler = new Handler(Looper.getMainLooper());
    }

    public abstract boolean onReceive(Context context, Intent intent);
    public abstract List<String> getActions();

    public boolean containsAction(String action) {
        List<String> actions = getActions();
        // Returns false when ListUtils.isEmpty rejects the action list or when the action string
        // is null or empty.
        if (ListUtils.isEmpty(actions) || TextUtils.isEmpty(action)) {
            return false;
        }
        return actions.contains(action);
    }

    public List<BluetoothReceiverListener> getListeners(Class<?> receiverClz) {
        List<BluetoothReceiverListener> receiverList = mDispatcher.getListeners(receiverClz);
        // A null answer from the dispatcher becomes an immutable empty list, so callers can
        // iterate without checking for null.
        if (receiverList == null) {
            receiverList = Collections.emptyList();
        }
        return receiverList;
    }

}
