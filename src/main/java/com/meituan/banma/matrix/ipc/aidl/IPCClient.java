/*
 * Connects this process to IPCService and uses the remote MatrixIpcManager both to share feature
 * changes between processes and to read daemon data. init() starts and binds the service from the
 * main and daemon processes; on connection a listener is registered that caches features sent by
 * other processes, an optional main process data provider is handed over, and a death recipient
 * rebinds when the service dies. Calls made before the connection exists are logged or return the
 * caller's failureJson.
 */
package com.meituan.banma.matrix.ipc.aidl;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.RemoteException;
import android.text.TextUtils;
import android.util.Log;

import com.meituan.banma.base.common.log.LogUtils;
import com.meituan.banma.base.common.utils.ProcessUtil;
import com.meituan.banma.matrix.feature.FeatureManager;
import com.meituan.banma.matrix.feature.config.MatrixKVConfig;
import com.meituan.banma.matrix.iotengine.IoTEngineConfig;
import com.meituan.banma.matrix.utils.IotJson;

public class IPCClient {
    private static final String TAG = "MatrixIPC";
    private MatrixIpcManager matrixIpcManager;
    private Context mContext;
    private IMainProcessDataProvider mainProcessDataProvider;

    /**
     * Sends this process's name with the change so receivers can skip their own echo; before
     * connection matrixIpcManager is null and the error is only logged.
     */
    public void featureChangedNotice(String key, String classType, String value, long timestamp) {
        try {
            matrixIpcManager.onFeatureChanged(ProcessUtil.myProcessName(), key, classType, value, timestamp);
        } catch (Exception e) {
            LogUtils.e(TAG, Log.getStackTraceString(e));
        }
    }

    /**
     * volatile so the double-checked getInstance publishes a fully built object.
     */
    private static volatile IPCClient instance;

    public static IPCClient getInstance() {
        if (instance == null) {
            synchronized (IPCClient.class) {
                if (instance == null) {
                    instance = new IPCClient();
                }
            }
        }
        return instance;
    }

    public void init(Context context) {
        // Nothing is set up unless the AIDL switch is 1; mContext stays null and isInit stays
        // false.
        if (MatrixKVConfig.FEATURE_IPC_AIDL_SWITCH != 1) {
            return;
        }

        if (context == null) {
            return;
        }
        try {
            mContext = context;
            String processName = ProcessUtil.myShortProcessName(context);
            // Only the main and daemon processes bind; other processes keep no connection.
            if ("main".equals(processName) || "daemon".equals(processName)) {
                Intent intent = new Intent(context, IPCService.class);
                try {
                    // A failing startService does not stop the bind below, and BIND_AUTO_CREATE
                    // still creates the service while bound.
                    mContext.startService(intent);
                } catch (Exception e) {
                    LogUtils.e(TAG, Log.getStackTraceString(e));
                }
                mContext.bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE);
            }
        } catch (Exception e) {
            LogUtils.e(TAG, Log.getStackTraceString(e));
        }
    }

    private ServiceConnection serviceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            // asInterface gives a Proxy for the remote service, or the object itself if it lives
            // in this process.
            matrixIpcManager = MatrixIpcManager.Stub.asInterface(service);
            try {
                matrixIpcManager.registListener(new IArrivedListener.Stub() {
                    @Override
                    public void onFeatureChanged(String processName, String key, String classType, String value, long timestamp) {
                        // Drops changes with no sender or sent by this process, which already
                        // holds them, and changes lacking key or classType.
                        if (TextUtils.isEmpty(processName)) {
                            return;
                        }
                        if (processName.equals(ProcessUtil.myProcessName())) {
                            return;
                        }
                        if (TextUtils.isEmpty(key) || TextUtils.isEmpty(classType)) {
                            return;
                        }
                        try {
                            // classType names the class the JSON value is parsed into; an unknown
                            // name or bad JSON is logged and the change is skipped, and the expiry
                            // comes from MatrixKVConfig per key.
                            Object object = IotJson.fromJsonV2(value, Class.forName(classType));
                            FeatureManager.getInstance().cacheNewFeature(key, object, timestamp, MatrixKVConfig.getExpireSecond(key));
                        } catch (Exception e) {
                            LogUtils.e(TAG, Log.getStackTraceString(e));
                        }
                    }
                });
                // The provider is forwarded only if setMainProcessDataProvider ran before the
                // connection; one set later is not sent until the next reconnect.
                if (IoTEngineConfig.IPC_DATA_PROVIDER_SWITCH == 1 && mainProcessDataProvider != null) {
                    matrixIpcManager.setMainProcessDataProvider(mainProcessDataProvider);
                }
                // Watches the remote binder so binderDied can reset and reconnect.
                service.linkToDeath(deathRecipient, 0);
                LogUtils.d(TAG, "IPC Service Connected");
            } catch (RemoteException e) {
                LogUtils.e(TAG, Log.getStackTraceString(e));
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            LogUtils.d(TAG, "IPC Service onServiceDisconnected");
        }
    };
    private IBinder.DeathRecipient deathRecipient = new IBinder.DeathRecipient() {
        @Override
        public void binderDied() {
            // Clears the dead proxy so isInit and getDaemonProcessData see no connection, then
            // calls init again to rebind.
            if (matrixIpcManager != null) {
                matrixIpcManager.asBinder().unlinkToDeath(deathRecipient, 0);
                matrixIpcManager = null;
            }
            LogUtils.d(TAG, "IPC Service Reconnected");
            init(mContext);
        }
    };

    /**
     * Unlinks the death recipient before unbinding, so a later death of the service binder does
     * not call init again.
     */
    public void onDestroy() {
        try {
            if (matrixIpcManager != null) {
                matrixIpcManager.asBinder().unlinkToDeath(deathRecipient, 0);
                matrixIpcManager = null;
            }
            if (mContext != null) {
                mContext.unbindService(serviceConnection);
            }
        } catch (Exception e) {
            LogUtils.e(TAG, Log.getStackTraceString(e));
        }
    }

    public String getDaemonProcessData(String key, String failureJson) {
        // Returns failureJson when the switch is off, the key is empty or no connection exists,
        // and also when the remote call throws.
        if (IoTEngineConfig.IPC_DATA_PROVIDER_SWITCH != 1 || TextUtils.isEmpty(key) || matrixIpcManager == null) {
            LogUtils.e(TAG, "IPC_DATA_PROVIDER_SWITCH:" + IoTEngineConfig.IPC_DATA_PROVIDER_SWITCH + ",key:" + key + ",matrixIpcManager:" + matrixIpcManager);
            return failureJson;
        } else {
            try {
                return matrixIpcManager.getDaemonProcessData(key, failureJson);
            } catch (Throwable throwable) {
                LogUtils.et(TAG, throwable);
                return failureJson;
            }
        }
    }

    public void setMainProcessDataProvider(IMainProcessDataProvider provider) {
        // With the switch off the provider is ignored and never forwarded.
        if (IoTEngineConfig.IPC_DATA_PROVIDER_SWITCH == 1) {
            this.mainProcessDataProvider = provider;
        }
    }

    public boolean isInit() {
        // True only after init stored a context and the service connection delivered the remote
        // manager.
        return mContext != null && matrixIpcManager != null;
    }
}
