/*
 * Receives ServiceLoader initialization errors and logs a fixed failure message, without the
 * exception's details.
 */
package com.meituan.msi.api;

import com.meituan.msi.log.MsiLog;
import com.sankuai.meituan.serviceloader.ServiceLoader;

public final class ServiceLoadListener implements ServiceLoader.ErrorListener {

    /**
     * 加载异常
     */
    @Override
    public final void onError(Exception e) {
        MsiLog.error("init  ServiceLoader fail ");
    }
}
