/*
 * Asks a device vendor's anti-fraud service for its risk string over a bound service connection. A
 * lazily created singleton owns a one-slot queue. The connection callback offers the received
 * binder into it, and checkRiskInfo binds, waits for that binder, calls checkRisk on it, then
 * unbinds in a finally block. A null context, another manufacturer, a failed bind, a timeout or an
 * error each yield "not_collect".
 */
package com.meituan.android.common.dfingerprint.dfpid.oaid.helpers;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.cymerio.secure.antifraud.thirdpart.IAntiFraudDetectService;
import com.meituan.android.common.utils.mtguard.MTGLog.MTGuardLog;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

public class VIVODeviceHelper {
    private static volatile VIVODeviceHelper sInstance;

    /**
     * Capacity one passes the single binder from the connection callback thread to the thread
     * waiting in checkRiskInfo.
     */
    private final LinkedBlockingQueue<IBinder> linkedBlockingQueue = new LinkedBlockingQueue(1);

    private ServiceConnection mServiceConnection = new ServiceConnection() {
        public void onServiceConnected(ComponentName name, IBinder service) {
            try {
                // Waits up to 4 seconds if the slot is still full. A false return from offer is
                // not reported, so the waiting caller then times out.
                VIVODeviceHelper.this.linkedBlockingQueue.offer(service, 4L, TimeUnit.SECONDS);
            } catch (Throwable e) {
                MTGuardLog.setErrorLogan(e);
            }
        }


        public void onServiceDisconnected(ComponentName name) {

        }
    };

    /**
     * Uses double-checked locking. The volatile field makes the fully built instance visible to
     * other threads.
     */
    public static VIVODeviceHelper getInstance() {
        if (sInstance == null) {
            synchronized (VIVODeviceHelper.class) {
                if (sInstance == null) {
                    sInstance = new VIVODeviceHelper();
                }
            }
        }
        return sInstance;
    }

    public String checkRiskInfo(Context context) {
        if (context == null || !"VIVO".equals(DevicesIDsHelper.getManufacturer())) {
            return "not_collect";
        }
        Intent i = new Intent();
        i.setAction("com.vivo.intent.action.SECURE_FRAUD_DETECT");
        i.setPackage("com.cymerio.secure");
        // Flag 1 is Context.BIND_AUTO_CREATE, which starts the service if needed. A false return
        // skips straight to "not_collect".
        if (context.bindService(i, mServiceConnection, 1)) {
            try {
                Thread.sleep(60L);
                // Blocks at most 4 seconds. On timeout iBinder is null, asInterface returns null,
                // and control falls through to "not_collect".
                IBinder iBinder = this.linkedBlockingQueue.poll(4L, TimeUnit.SECONDS);
                IAntiFraudDetectService deivceInter = IAntiFraudDetectService.Stub.asInterface(iBinder);
                if (deivceInter != null)
                    return deivceInter.checkRisk();
            } catch (Throwable e) {
                MTGuardLog.setErrorLogan(e);
            } finally {
                // Runs after every successful bind, including when checkRisk's result is returned
                // early.
                context.unbindService(this.mServiceConnection);
            }
        }
        return "not_collect";
    }
}
