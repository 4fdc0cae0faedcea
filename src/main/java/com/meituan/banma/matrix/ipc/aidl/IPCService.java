/*
 * A bound service whose binder fans feature-change events from any client out to every registered
 * IArrivedListener, and which keeps a client-supplied IMainProcessDataProvider in a static field.
 * Code in this process reads through that provider with getMainProcessData. Both provider paths
 * work only while IoTEngineConfig.IPC_DATA_PROVIDER_SWITCH equals 1. A client must call
 * setMainProcessDataProvider over the binder before getMainProcessData can return anything but the
 * caller's default, and isMainProcessDataProviderReady reports whether that has happened.
 */
package com.meituan.banma.matrix.ipc.aidl;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;
import android.os.RemoteCallbackList;
import android.os.RemoteException;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.Nullable;

import com.meituan.banma.base.common.log.LogUtils;
import com.meituan.banma.matrix.iotengine.IoTEngineConfig;

import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

public class IPCService extends Service {
    private static final String TAG = "MatrixIPC";
    /**
     * Static so getMainProcessData can reach it without a service instance; stays null until a
     * client registers a provider while the switch is 1, and a later registration replaces the
     * earlier one.
     */
    private static IMainProcessDataProvider mainProcessDataProvider;
    /**
     * Entries are keyed by each listener's binder, so registering the same listener twice keeps
     * one entry; listeners whose hosting process dies are dropped by RemoteCallbackList.
     */
    private RemoteCallbackList<IArrivedListener> arrivedListenerRemoteCallbackList;
    Binder binder;
    /**
     * Serializes onFeatureChanged, because RemoteCallbackList rejects a beginBroadcast started
     * while another broadcast from a different binder thread is still open.
     */
    private Lock mLock;

    public IPCService() {
        this.mLock = new ReentrantLock();
        this.arrivedListenerRemoteCallbackList = new RemoteCallbackList<>();
        this.binder = new MatrixIpcManager.Stub() {
            @Override // com.meituan.banma.matrix.ipc.aidl.MatrixIpcManager
            public void onFeatureChanged(String featureName, String featureValue, String extra, String source, long time) throws RemoteException {
                IPCService.this.mLock.lock();
                try {
                    // Snapshot of the listener count; getBroadcastItem indexes only within
                    // 0..count-1 until finishBroadcast.
                    int beginBroadcast = IPCService.this.arrivedListenerRemoteCallbackList.beginBroadcast();
                    for (int i = 0; i < beginBroadcast; i++) {
                        try {
                            ((IArrivedListener) IPCService.this.arrivedListenerRemoteCallbackList.getBroadcastItem(i)).onFeatureChanged(featureName, featureValue, extra, source, time);
                        } catch (RemoteException | RuntimeException e) {
                            LogUtils.e(IPCService.TAG, Log.getStackTraceString(e));
                        }
                    }
                    IPCService.this.arrivedListenerRemoteCallbackList.finishBroadcast();
                } catch (Exception e) {
                    LogUtils.e(IPCService.TAG, Log.getStackTraceString(e));
                } finally {
                    IPCService.this.mLock.unlock();
                }
            }

            @Override // com.meituan.banma.matrix.ipc.aidl.MatrixIpcManager
            public void registListener(IArrivedListener listener) throws RemoteException {
                IPCService.this.arrivedListenerRemoteCallbackList.register(listener);
            }

            @Override // com.meituan.banma.matrix.ipc.aidl.MatrixIpcManager
            public void unRegistListener(IArrivedListener listener) throws RemoteException {
                IPCService.this.arrivedListenerRemoteCallbackList.unregister(listener);
            }

            @Override // com.meituan.banma.matrix.ipc.aidl.MatrixIpcManager
            public void setMainProcessDataProvider(IMainProcessDataProvider dataProvider) throws RemoteException {
                // With the switch off, the provider is discarded and the caller gets no error.
                if (IoTEngineConfig.IPC_DATA_PROVIDER_SWITCH != 1) {
                    return;
                }
                IPCService.mainProcessDataProvider = dataProvider;
            }

            @Override // com.meituan.banma.matrix.ipc.aidl.MatrixIpcManager
            public String getDaemonProcessData(String key, String defaultValue) throws RemoteException {
                // Returns the caller's defaultValue for a null or empty key or a switch other than
                // 1; otherwise the same constant string comes back for every key and defaultValue
                // is ignored.
                if (IoTEngineConfig.IPC_DATA_PROVIDER_SWITCH != 1 || TextUtils.isEmpty(key)) {
                    LogUtils.e(IPCService.TAG, "IPC_DATA_PROVIDER_SWITCH:" + IoTEngineConfig.IPC_DATA_PROVIDER_SWITCH + ",key:" + key);
                    return defaultValue;
                }
                return "daemon process test data";
            }
        };
    }

    public static boolean isMainProcessDataProviderReady() {
        return mainProcessDataProvider != null;
    }

    @Override
    @Nullable
    public IBinder onBind(Intent intent) {
        return this.binder;
    }

    /**
     * Class-level lock makes lookups run one at a time. Example: key "" or no registered provider
     * yields defaultValue at once, and any Throwable from the remote call, such as a
     * RemoteException after the provider's process died, is logged and also yields defaultValue.
     */
    public static synchronized String getMainProcessData(String key, String defaultValue) {
        if (IoTEngineConfig.IPC_DATA_PROVIDER_SWITCH != 1 || TextUtils.isEmpty(key) || mainProcessDataProvider == null) {
            LogUtils.e(TAG, "IPC_DATA_PROVIDER_SWITCH:" + IoTEngineConfig.IPC_DATA_PROVIDER_SWITCH + ",key:" + key + ",mainProcessDataProvider:" + mainProcessDataProvider);
            return defaultValue;
        }
        try {
            return mainProcessDataProvider.getMainProcessData(key, defaultValue);
        } catch (Throwable throwable) {
            LogUtils.et(TAG, throwable);
            return defaultValue;
        }
    }
}
