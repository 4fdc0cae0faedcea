/*
 * Singleton network monitor built on BaseMonitorService, created lazily with the push logger's
 * context and the code 515. It returns the device uuid as the union id. report reduces a request
 * url to host plus path before passing it on to pv3.
 */
package com.sankuai.sailor.infra.base.network.cat;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.dianping.base.push.pushservice.PushLogger;
import com.dianping.monitor.impl.BaseMonitorService;
import com.sankuai.sailor.infra.base.config.PlatformInfo;

/**
 * cat上报监控
 */
public final class CatReporter extends BaseMonitorService {

    /**
     * Holder idiom: INSTANCE is created only when getInstance first touches this class, and class
     * initialization makes that creation happen once across threads.
     */
    public static final class InstanceHolder {
        public static final CatReporter INSTANCE = new CatReporter(PushLogger.getContext(), 515);
    }

    public static CatReporter getInstance() {
        return InstanceHolder.INSTANCE;
    }

    public CatReporter(Context context, int busi) {
        super(context, busi);
    }

    @Override
    public final String getUnionid() {
        return PlatformInfo.getInstance().getUuid();
    }

    @Override
    public final void pv3(long startTime, String url, int headSize, int method, int status,
                       int responseSize, int requestSize, int requestDelay, String reportExcetionReason) {
        // Forwards every argument unchanged and appends a fixed trailing value of 100 for the base
        // overload.
        super.pv3(startTime, url, headSize, method, status, responseSize, requestSize, requestDelay, reportExcetionReason, 100);
    }

    public final void report(final long startTime, final String url, final int method, final int status,
                       final int responseSize, final int requestSize) {
        if (!TextUtils.isEmpty(url)) {
            String host = Uri.parse(url).getHost() + Uri.parse(url).getPath();

            String scheme = Uri.parse(url).getScheme();
            // The fourth argument is 8 when the scheme is https in any letter case and 0
            // otherwise; an empty url skips reporting altogether.
            pv3(startTime, host, 0, TextUtils.equals(scheme != null ? scheme.toLowerCase() : null, "https") ? 8 : 0, method, status,
                    responseSize, requestSize, null);
        }
    }

}
