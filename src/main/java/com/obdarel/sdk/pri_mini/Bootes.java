/*
 * Reads the device advertising identifier and its limit-tracking flag by binding straight to the
 * identifier service over Binder. fetchAdInfo takes the application Context from BridgeUtils and
 * checks that the store package is installed. It then binds with a ServiceBinderWaiter, blocks
 * until the binder arrives, makes two transactions on it and unbinds at the end. Every failure
 * path returns null instead of throwing.
 */
package com.obdarel.sdk.pri_mini;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.Looper;
import android.os.Parcel;

import java.util.concurrent.LinkedBlockingQueue;

public final class Bootes {

    public static final class AdInfo {
        public final String id;
        public final boolean limitAdTracking;

        public AdInfo(String id, boolean limitAdTracking) {
            this.id = id;
            this.limitAdTracking = limitAdTracking;
        }
    }

    /**
     * Must run off the main thread. takeBinder blocks until onServiceConnected, which is delivered
     * on the main looper, so a main-thread caller would wait forever; in that case null is
     * returned at once.
     */
    public static AdInfo fetchAdInfo() {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            return null;
        }
        Context appContext;
        // Reads appContext under the BridgeUtils class monitor, so a value stored under that same
        // monitor is visible here.
        synchronized (BridgeUtils.class) {
            appContext = BridgeUtils.appContext;
        }
        try {
            // Throws NameNotFoundException when the package is absent, which ends the lookup with
            // null.
            appContext.getPackageManager().getPackageInfo("com.android.vending", 0);
        } catch (Exception e) {
            return null;
        }
        ServiceBinderWaiter waiter = new ServiceBinderWaiter();
        Intent intent = new Intent("com.google.android.gms.ads.identifier.service.START");
        intent.setPackage("com.google.android.gms");
        boolean bound = appContext.bindService(intent, waiter, Context.BIND_AUTO_CREATE);
        if (!bound) {
            return null;
        }
        try {
            // Blocks with no timeout until onServiceConnected queues the binder.
            IBinder binder = waiter.takeBinder();
            Parcel data = Parcel.obtain();
            Parcel reply = Parcel.obtain();
            String id;
            try {
                data.writeInterfaceToken("com.google.android.gms.ads.identifier.internal.IAdvertisingIdService");
                // Transaction 1 takes only the interface token, and its reply string becomes the
                // id.
                binder.transact(1, data, reply, 0);
                reply.readException();
                id = reply.readString();
            } finally {
                reply.recycle();
                data.recycle();
            }
            Parcel data2 = Parcel.obtain();
            Parcel reply2 = Parcel.obtain();
            boolean limitTracking;
            try {
                data2.writeInterfaceToken("com.google.android.gms.ads.identifier.internal.IAdvertisingIdService");
                // Writes 1 as the only argument of transaction 2. The reply int is read as a
                // boolean, with any non-zero value meaning true.
                data2.writeInt(1);
                binder.transact(2, data2, reply2, 0);
                reply2.readException();
                limitTracking = reply2.readInt() != 0;
            } finally {
                reply2.recycle();
                data2.recycle();
            }
            return new AdInfo(id, limitTracking);
        } catch (Exception e) {
            return null;
        } finally {
            // Runs on success and after every caught exception, so each successful bind is
            // released once.
            appContext.unbindService(waiter);
        }
    }

    /**
     * Hands the binder from the main-thread callback to the blocked caller through a queue of
     * capacity one. connected lets takeBinder run once per instance; a second call throws
     * IllegalStateException.
     */
    public static final class ServiceBinderWaiter implements ServiceConnection {

        public final LinkedBlockingQueue<IBinder> binderQueue;
        public boolean connected;

        public ServiceBinderWaiter() {
            this.connected = false;
            this.binderQueue = new LinkedBlockingQueue<IBinder>(1);
        }

        public final IBinder takeBinder() throws InterruptedException {
            if (this.connected) {
                throw new IllegalStateException();
            }
            this.connected = true;
            return this.binderQueue.take();
        }

        @Override
        public final void onServiceConnected(ComponentName arg1, IBinder arg2) {
            try {
                // put would block if the single slot is already full, and an interrupt while
                // waiting drops the binder silently.
                this.binderQueue.put(arg2);
            }
            catch(InterruptedException ignored) {
            }
        }

        @Override
        public final void onServiceDisconnected(ComponentName arg1) {
        }
    }

}
