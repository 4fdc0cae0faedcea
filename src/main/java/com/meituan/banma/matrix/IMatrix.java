/*
 * Host-side contract: through it the SDK gets location, app and work state, rider info, logging,
 * monitoring and network requests from the embedding app. Matrix.init stores the implementation,
 * and Matrix's forwarding methods call it.
 */
package com.meituan.banma.matrix;

import android.location.Location;

import com.meituan.banma.matrix.base.log.ILog;
import com.meituan.banma.matrix.strategy.SafetyStrategy;
import com.meituan.banma.matrix.waybill.data.RiderInfo;

import java.util.Map;

public interface IMatrix {

    Location location();

    int appState();

    int workStatus();

    int appId();

    RiderInfo riderInfo();

    ILog log();

    void monitor(String tag, Map<String, Object> data, int level);

    boolean isGCJ02();

    /**
     * 隐私授权状态
     */
    boolean privacy();

    boolean needServiceForeground();

    /**
     * Matrix.request reaches this only when the URL is non-empty, and calls it with the host's
     * callback unchanged.
     */
    void request(String url, Map<String, Object> params, RequestCallback callback);

    SafetyStrategy safetyStrategy();

    String pdLine();

    interface RequestCallback {
        void onSuccess(int status, String uri, String response);

        void onFail(int status, String uri, String responseError);
    }
}
