/*
 * Builds positioning log lines with a fixed prefix and the current process name and writes them
 * through LoganProxy. The process name is looked up with the Context that ContextProvider holds.
 */
package com.meituan.android.common.pos.utils;

import android.content.Context;
import android.text.TextUtils;

import com.meituan.android.common.pos.provider.ContextProvider;
import com.meituan.android.common.pos.provider.ProcessInfoProvider;
import com.meituan.sankuai.navisdk.shadow.proxy.LoganProxy;

public class LocateLogUtil {
    private static final String TAG = "LocateNaviSDK:";

    /**
     * Logan
     */
    public static void log2Logan(String text) {
        Context context = ContextProvider.getContext();
        if (TextUtils.isEmpty(text) && context != null) {
            return;
        }
        StringBuilder info = new StringBuilder("MtNavi-LocateNaviSDK:\t");
        info.append(text).append("\t");
        if (context != null) {
            // The process name is followed directly by the timestamp label with no separator;
            // without a Context it is left out.
            info.append(ProcessInfoProvider.getInstance(context).getProcessName());
        }
        info.append("local timestamp(ms): ").append(System.currentTimeMillis()).append("\t");

        //写入 logan
        LoganProxy.w(info.toString(), 3);
    }

    public static void log2LoganCommon(String text) {
        Context context = ContextProvider.getContext();
        // Unlike log2Logan, empty text is always dropped here, and no timestamp is added.
        if (TextUtils.isEmpty(text)) {
            return;
        }
        StringBuilder info = new StringBuilder("MtNavi-LocateNaviSDK:");
        info.append(text).append(" ");
        if (context != null) {
            info.append(ProcessInfoProvider.getInstance(context).getProcessName());
        }
        LoganProxy.w(info.toString(), 3);
    }
}
