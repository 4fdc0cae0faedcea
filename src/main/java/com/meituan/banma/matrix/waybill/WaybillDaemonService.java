/*
 * Service that is only bound: onBind returns WaybillServer's Messenger binder, so every client
 * that binds reaches the same process-wide server handler.
 */
package com.meituan.banma.matrix.waybill;

import android.app.Service;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;

import androidx.annotation.Nullable;

/**
 * @Describe：运单相关OnBind服务
 */

public class WaybillDaemonService extends Service {

    boolean startForeground = false;

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return WaybillServer.getInstance().getBinder();
    }

    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    public void onDestroy() {
        // Foreground is stopped only on API 26 and up, and only when the flag is set.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && startForeground) {
            stopForeground(true);
        }
        super.onDestroy();
    }
}
