/*
 * Supplies the Matrix engine with host app data through IMatrix callbacks: app and work state,
 * location, rider info, logging, metric reporting and network requests. Several answers depend on
 * the process. The main process reads live state, while other processes fall back to values stored
 * in CourierCipStorage. Rider info and work status come from MatrixManager.riderProvider when it
 * is set, and from storage otherwise.
 */
package com.sankuai.sailor.baseadapter.extension.courier.matrix;

import android.app.Application;
import android.location.Location;
import android.text.TextUtils;

import com.dianping.codelog.Utils.SLLogger;
import com.google.gson.Gson;
import com.meituan.banma.base.common.utils.ProcessUtil;
import com.meituan.banma.matrix.IMatrix;
import com.meituan.banma.matrix.base.log.ILog;
import com.meituan.banma.matrix.strategy.SafetyStrategy;
import com.meituan.banma.matrix.waybill.data.RiderInfo;
import com.sankuai.sailor.baseadapter.commons.account.LoginManager;
import com.sankuai.sailor.baseadapter.extension.courier.cipstorage.CourierCipStorage;
import com.sankuai.sailor.baseadapter.extension.courier.locate.CourierLocationService;
import com.sankuai.sailor.baseadapter.extension.courier.monitor.CourierMonitor;
import com.sankuai.sailor.homepage.api.model.CourierManageModel;
import com.sankuai.sailor.infra.base.config.PlatformInfo;
import com.sankuai.sailor.infra.base.monitor.ExceptionReporter;
import com.sankuai.sailor.infra.commons.utils.ProcessUtil2;
import com.bumptech.glide.load.model.p;

import java.util.HashMap;
import java.util.Map;

public final class MatrixAdapter implements IMatrix {

    public final Application application;

    public MatrixAdapter(Application application) {
        this.application = application;
    }

    @Override
    public int appId() {
        return 515;
    }

    @Override
    public int appState() {
        if (ProcessUtil2.isMainProcess(application)) {
            // The main process maps an active session to 1 and anything else to 0; other processes
            // return the stored "user_foreground" int.
            return PlatformInfo.getInstance().isSessionActive() ? 1 : 0;
        } else {
            return CourierCipStorage.getInstance().getInt("user_foreground");
        }
    }

    @Override
    public String pdLine() {
        return "sailor";
    }

    @Override
    public boolean isGCJ02() {
        return false;
    }

    @Override
    public boolean privacy() {
        return false;
    }

    @Override
    public Location location() {
        // The main process, or any process with the cache switch on, uses the location-or-cached
        // value; other processes use only the last location. Either way the result is null when
        // none is available.
        if (ProcessUtil2.isMainProcess(application) || CourierLocationService.getInstance().isSpCacheSwitchOn()) {
            return CourierLocationService.getInstance().getLocationOrCached() != null ?
                    CourierLocationService.getInstance().getLocationOrCached().toLocation() : null;
        } else {
            return CourierLocationService.getInstance().getLastLocation() != null ?
                    CourierLocationService.getInstance().getLastLocation().toLocation() : null;
        }
    }

    @Override
    public RiderInfo riderInfo() {
        SLLogger.warn("Matrix", "riderInfo, " + ProcessUtil.myShortProcessName(application));
        // The provider is set through MatrixManager.setRiderProvider; without it, rider info comes
        // from the stored JSON.
        CourierManageModel provider = MatrixManager.riderProvider;
        if (provider != null) {
            SLLogger.warn("Matrix", "riderInfo from provider");
            return provider.getRiderInfo();
        } else {
            String riderInfoJson = CourierCipStorage.getInstance().getString("sp_matrix_rider_info", "");
            SLLogger.warn("Matrix", "riderInfo from cip: " + riderInfoJson);
            // Empty stored JSON skips parsing; a parse failure is reported and, like the empty
            // case, returns null.
            if (!TextUtils.isEmpty(riderInfoJson)) {
                try {
                    return p.gson().fromJson(riderInfoJson, RiderInfo.class);
                } catch (Exception e) {
                    ExceptionReporter.reportException(MatrixManager.class, e);
                }
            }
            SLLogger.warn("Matrix", "riderInfo from default");
            return null;
        }
    }

    @Override
    public int workStatus() {
        CourierManageModel provider = MatrixManager.riderProvider;
        if (provider != null) {
            return provider.getWorkStatus2();
        } else {
            // Used when no provider is set; reads the stored work status int.
            return CourierCipStorage.getInstance().getInt("sp_courier_work_status");
        }
    }

    @Override
    public boolean needServiceForeground() {
        return false;
    }

    @Override
    public ILog log() {
        // Creates a new logger on every call.
        return new MatrixLog2();
    }

    @Override
    public void monitor(String tag, Map<String, Object> tags, int value) {
        HashMap<String, String> keyTags = new HashMap<>();
        // Values become strings through String.valueOf, so a null value is sent as "null".
        for (Map.Entry<String, Object> entry : tags.entrySet()) {
            keyTags.put(entry.getKey(), String.valueOf(entry.getValue()));
        }
        CourierMonitor.getInstance().report(tag, value, keyTags);
    }

    @Override
    public SafetyStrategy safetyStrategy() {
        return null;
    }

    @Override
    public void request(String url, Map<String, Object> params, IMatrix.RequestCallback callback) {
        LoginManager.getInstance();
        // When the user is not logged in, the request is dropped and the callback is never
        // invoked.
        if (!LoginManager.isLoggedIn()) {
            return;
        }
        String paramsStr = new Gson().toJson(params);
        // Logging is wrapped so that a failure while building the log line does not stop the
        // request below.
        try {
            SLLogger.warn("Matrix", "request: " + url + params.get("type") + " " + paramsStr);
        } catch (Exception e) {
            // Ignore
        }
        MatrixWaybillManager.getInstance().sendIotData(url, params, callback);
    }
}
