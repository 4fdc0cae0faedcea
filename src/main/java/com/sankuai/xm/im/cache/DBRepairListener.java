/*
 * Runs the DB monitor's check on every app lifecycle change whose state is not 0, and logs any
 * throwable instead of letting it leave the listener.
 */
package com.sankuai.xm.im.cache;

import com.bumptech.glide.AppHelpers;
import com.sankuai.xm.base.lifecycle.AppLifecycleListener;

public final class DBRepairListener implements AppLifecycleListener {
    @Override
    public void onStateChanged(int state) {
        try {
            if (state != 0) {
                DBProxy.InstanceHolder.instance.dbMonitor.check();
            }
        } catch (Throwable e) {
            AppHelpers.exception(e);
        }
    }
}
