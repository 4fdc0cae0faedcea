/*
 * Reports each ServiceLoader error to Sniffer with fixed tags plus the exception message and the
 * full stack trace text.
 */
package com.sankuai.sailor.launcher.task;

import android.util.Log;

import com.meituan.android.common.sniffer.Sniffer;
import com.sankuai.meituan.serviceloader.ServiceLoader;

public final class ServiceLoaderErrorListener implements ServiceLoader.ErrorListener {
    @Override
    public void onError(Exception e) {
        Sniffer.smell("ocean", "serviceloader", "error", e.getMessage(), Log.getStackTraceString(e));
    }
}
