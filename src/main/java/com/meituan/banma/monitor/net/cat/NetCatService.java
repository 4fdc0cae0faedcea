/*
 * Reports network request timings and status codes through the inherited monitoring service, using
 * one lazily created shared instance. report reduces a full URL to host plus path, marks HTTPS
 * requests with flag 8, and calls the overridden pv3. That pv3 passes along the fixed sample rate
 * 100 on every upload.
 */
package com.meituan.banma.monitor.net.cat;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.dianping.monitor.impl.BaseMonitorService;
import com.meituan.banma.base.common.AppInfo;
import com.meituan.banma.monitor.BaseMonitorManager;
import com.meituan.banma.monitor.MonitorCallbackManager;

public class NetCatService extends BaseMonitorService {

    private static final int SAMPLE_RATE = 100;

    /**
     * Private, so the only instance comes from SingletonHolder.
     */
    private NetCatService(Context context, int appId) {
        super(context, appId);
    }

    @Override
    public String getUnionid() {
        return AppInfo.getUUID();
    }

    public static NetCatService getInstance() {
        return SingletonHolder.INSTANCE;
    }

    @Override
    public void pv3(long writeTime, String resUrl,
                    int pvType, int flag, int useTime, int dnsTime, int points, int code, String detail) {
        super.pv3(writeTime, resUrl, pvType, flag, useTime, dnsTime, points, code, detail, SAMPLE_RATE);
    }

    /**
     * Null or empty URLs are dropped. Example: scheme HTTPS, host h and path /a/b give resUrl
     * "h/a/b" and flag 8; the query string is left out, and any other scheme gives flag 0. The
     * scheme is lowercased first, so upper-case HTTPS also counts.
     */
    public void report(long writeTime, String url, int useTime, int dnsTime, int points, int code) {
        if (!TextUtils.isEmpty(url)) {
            Uri uri = Uri.parse(url);
            String resUrl = uri.getHost() + uri.getPath();
            String scheme = uri.getScheme();
            pv3(writeTime, resUrl, 0, TextUtils.equals(scheme != null ? scheme.toLowerCase() : scheme, "https") ? 8 : 0, useTime, dnsTime, points, code, null);
        }
    }

    /**
     * 单例Holder
     */
    public static class SingletonHolder {
        /**
         * Built when the holder class is first loaded, on the first getInstance call, so the
         * application and app id must already be available then.
         */
        private static NetCatService INSTANCE = new NetCatService(BaseMonitorManager.getApplication(), MonitorCallbackManager.getInstance().appId());

        private SingletonHolder() {
        }
    }

}
