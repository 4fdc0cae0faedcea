/*
 * Cancels in-flight network work when the cancel callback fires, if a Retrofit manager exists at
 * that moment.
 */
package com.meituan.android.yoda.network;

import com.meituan.android.yoda.interfaces.CancelListener;
import com.meituan.android.yoda.network.retrofit.RetrofitManager2;

public final class ManagerCancelListener implements CancelListener {
    public final CommonNetworkService manager;

    public ManagerCancelListener(CommonNetworkService manager) {
        this.manager = manager;
    }

    @Override
    public final void onCancel() {
        // Holds the service's own lock while reading and cancelling, so the cancel does not run at
        // the same time as other code synchronized on that instance.
        synchronized (manager) {
            RetrofitManager2 retrofitManager = manager.retrofitManager;
            if (retrofitManager != null) {
                retrofitManager.cancel();
            }
        }
    }
}
