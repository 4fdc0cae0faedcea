/*
 * Reports network request timings to a BaseMonitorService through a lazily created singleton.
 * report turns a URL into a host-plus-path key and an https flag, then calls pv3. The pv3 override
 * appends a fixed sample rate before handing everything to the base class.
 */
package com.meituan.banma.matrix.utils;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.dianping.monitor.impl.BaseMonitorService;
import com.meituan.banma.base.common.AppInfo;
import com.meituan.banma.matrix.Matrix;
import com.meituan.banma.matrix.base.MatrixBaseInit;

public class NetCatService extends BaseMonitorService {
    private static final int SAMPLE_RATE = 100;

    public static class SingletonHolder {
        /**
         * Built on the first getInstance call, so MatrixBaseInit.appContext() and Matrix's config
         * must already be ready at that point.
         */
        private static NetCatService INSTANCE = new NetCatService(
                MatrixBaseInit.appContext(), Matrix.getInstance().config().appId());

        private SingletonHolder() {
        }
    }

    public static NetCatService getInstance() {
        return SingletonHolder.INSTANCE;
    }

    @Override
    public String getUnionid() {
        return AppInfo.getUUID();
    }

    @Override
    public void pv3(long responseStart, String info, int transactionType, int errorCode, int responseCode, int requestByteCount,
                    int responseByteCount, int duration, String hostIp) {
        // Forwards every argument unchanged, plus SAMPLE_RATE as the last one.
        super.pv3(responseStart, info, transactionType, errorCode, responseCode, requestByteCount,
                responseByteCount, duration, hostIp, SAMPLE_RATE);
    }

    public void report(long responseStart, String info, int responseCode, int requestByteCount,
                       int responseByteCount, int duration) {
        // An empty or null info sends nothing.
        if (!TextUtils.isEmpty(info)) {
            Uri uri = Uri.parse(info);
            String host = uri.getHost() + uri.getPath();
            String scheme = uri.getScheme();
            if (scheme != null) {
                scheme = scheme.toLowerCase();
            }
            // The scheme is lowercased first, so "HTTPS" also counts. The 8-or-0 flag travels in
            // pv3's errorCode slot, with transactionType 0 and no host IP.
            int schemeType = TextUtils.equals(scheme, "https") ? 8 : 0;
            pv3(responseStart, host, 0, schemeType, responseCode, requestByteCount,
                    responseByteCount, duration, null);
        }
    }

    private NetCatService(Context context, int appId) {
        super(context, appId);
    }
}
