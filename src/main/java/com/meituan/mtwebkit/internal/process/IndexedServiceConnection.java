/*
 * Wraps a ServiceConnection and tags it with a service index. On connect or on disconnect it logs
 * the index, removes pending bindTimeoutHandler messages whose what code equals that index, then
 * forwards the callback.
 */
package com.meituan.mtwebkit.internal.process;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.meituan.mtwebkit.internal.Logger;

/**
 * 记录了Service的index的ServiceConnection.
 */
public final class IndexedServiceConnection implements ServiceConnection {
    public final int index;
    public final ServiceConnection delegate;

    public IndexedServiceConnection(int index, ServiceConnection delegate) {
        this.index = index;
        this.delegate = delegate;
    }

    @Override
    public final void onServiceConnected(ComponentName componentName, IBinder iBinder) {
        Logger.d("MultiProcessManager", "onServiceConnected index = " + index);
        // Removal happens before delegating and only matches messages posted with this index as
        // their what code, so any other timeout stays pending.
        MultiProcessManager.bindTimeoutHandler.removeMessages(index);
        delegate.onServiceConnected(componentName, iBinder);
    }

    @Override
    public final void onServiceDisconnected(ComponentName componentName) {
        Logger.d("MultiProcessManager", "onServiceDisconnected index = " + index);
        MultiProcessManager.bindTimeoutHandler.removeMessages(index);
        delegate.onServiceDisconnected(componentName);
    }
}
