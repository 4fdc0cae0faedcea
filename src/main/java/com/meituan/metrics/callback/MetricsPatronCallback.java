/*
 * Configures the Patron monitor from the cached Horn config under metrics_patron and supplies the
 * loader for its native library. init() parses the cache into fields and copies them into the JSON
 * object returned by config(). Until init() has run with a usable config, config() is empty and
 * enable() returns false. enable() also rejects 64-bit processes and, when main_process is set,
 * any process other than the main one. The library loader either loads an available library or
 * requests its download.
 */
package com.meituan.metrics.callback;

import android.os.Build;
import android.text.TextUtils;

import com.dianping.nvnetwork.CoordMath;
import com.meituan.android.common.horn.Horn;
import com.meituan.android.common.horn.HornCallback;
import com.meituan.android.common.metricx.helpers.ContextProvider;
import com.meituan.android.common.metricx.utils.XLog;
import com.meituan.android.loader.DynLoader;
import com.meituan.android.loader.DynParams;
import com.meituan.metrics.IMetricsLibLoader;
import com.meituan.metrics.IMetricsPluginConfig;
import com.meituan.metrics.IRuntimeCallback;
import com.meituan.metrics.MetricsRuntime;
import com.meituan.miscmonitor.callback.DefaultMonitorConfig;
import com.sankuai.common.utils.ProcessUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class MetricsPatronCallback extends DefaultMonitorConfig {
    private boolean enable;

    private static final String HORN_KEY = "metrics_patron";
    private static final String TAG = "Metrics.Patron";

    private boolean auto;
    /**
     * False until a config is parsed, although the config default is true; while it is false,
     * enable() allows any process.
     */
    private boolean mainProcess;
    private float shrinkThreshold;
    private int shrinkStep;
    private int checkPeriod;
    private int lowerLimit;
    /**
     * Built up by initHorn(), which adds or overwrites keys.
     */
    private JSONObject config = new JSONObject();

    @Override
    public JSONObject config() {
        return config;
    }

    @Override
    public boolean enable() {
        if (ProcessUtils.is64Bit()) {
            XLog.i(TAG, "64 bit, return!");
            return false;
        }
        if (mainProcess && !ProcessUtils.isMainProcess(ContextProvider.getInstance().getContext())) {
            XLog.i(TAG, "not main process, return!");
            return false;
        }
        return this.enable;
    }

    @Override
    public IMetricsLibLoader getLibLoader() {
        return new IMetricsLibLoader() {
            @Override
            public boolean loadLibrary(String libName) {
                boolean result = false;
                // When the library is not available, the call starts a download of its so files
                // and reports false; a later call can load it once it is available.
                if (DynLoader.available(ContextProvider.getInstance().getContext(), libName, 1)) {
                    result = DynLoader.load(libName);
                    XLog.d(TAG, "load res " + result);
                } else {
                    DynParams.Builder builder = new DynParams.Builder();
                    builder.setSoFileParams(CoordMath.toSoFileList(libName));
                    DynLoader.toggleDownload(null, builder.getParams(), false);
                }
                return result;
            }
        };
    }

    @Override
    public IMetricsPluginConfig init() {
        initHorn();
        return this;
    }

    public void initHorn() {
        String content = Horn.accessCache(HORN_KEY);
        Map<String, Object> params = new HashMap<>();
        String manufacture = android.os.Build.MANUFACTURER;
        params.put("manufacture", manufacture);
        XLog.d(TAG, "manufacture: " + manufacture);
        Horn.register(HORN_KEY, new HornCallback() {
            @Override
            public void onChanged(boolean b, String s) {
                XLog.d(TAG, "Config Changed: " + (s == null ? "" : s));
            }
        }, params);
        // The cache may hold the literal text "null" as well as nothing, and both leave the fields
        // unchanged.
        if ("null".equals(content) || TextUtils.isEmpty(content)) {
            XLog.i(TAG, "Empty Config, Return!");
            return;
        }
        try {
            JSONObject config = new JSONObject(content);
            this.enable = config.optBoolean("enable", false);
            this.auto = config.optBoolean("auto", false);
            this.mainProcess = config.optBoolean("main_process", true);
            // Missing keys fall back to threshold 1.0, step 0, check period Integer.MAX_VALUE and
            // lower limit 0.
            this.shrinkThreshold = (float) config.optDouble("shrink_threshold", 1f);
            this.shrinkStep = config.optInt("shrink_step", 0);
            this.checkPeriod = config.optInt("check_period", Integer.MAX_VALUE);
            this.lowerLimit = config.optInt("lower_limit", 0);
            IRuntimeCallback callback = MetricsRuntime.instance().callback();
            // debuggable is true only when a runtime callback exists and reports a test
            // environment.
            this.config.put("debuggable", callback != null && callback.isTestEnv());
            this.config.put("main_process", this.mainProcess);
            this.config.put("auto", this.auto);
            // The shrink threshold is published under the key period_of_shrink, and the check
            // period under period_of_check.
            this.config.put("period_of_shrink", shrinkThreshold);
            this.config.put("shrink_step", shrinkStep);
            this.config.put("period_of_check", checkPeriod);
            this.config.put("lower_limit", lowerLimit);
        } catch (Throwable t) {
            // Fields assigned before a failure keep their new values, and config may be only
            // partly filled.
            XLog.e(TAG, "initHorn", t);
        }
    }
}
