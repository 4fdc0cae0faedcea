/*
 * Supplies the background-exception reporter with its switch and settings, read from the locally
 * cached Horn config under metrics_bg_exception. Each enable() call re-reads that cache into the
 * fields through init(), then refuses outside the main process. The other getters just return what
 * the last init() stored, so they hold defaults (false, 0, null) until enable() has run with a
 * non-empty config.
 */
package com.meituan.metrics.callback;

import android.text.TextUtils;

import com.meituan.android.common.horn.Horn;
import com.meituan.android.common.horn.HornCallback;
import com.meituan.android.common.metricx.helpers.ContextProvider;
import com.meituan.android.common.metricx.utils.XLog;
import com.meituan.metrics.BgExceptionReporter;
import com.meituan.metrics.util.DeviceUtil;
import com.sankuai.common.utils.ProcessUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * Description: 前后台异常的 控制 & 静态参数 回调
 */
public class MetricsBgExpCallback implements BgExceptionReporter.Callback {
    private boolean enable;
    private int sample;
    private int threshold;
    /**
     * Stays 0 until a config is parsed; 5 is only the fallback when a parsed config lacks the key.
     */
    private int page_list_save_num;

    private JSONObject bg_exception_activity_map = null;
    private JSONObject loadConfig = null;
    private static final String HORN_KEY = "metrics_bg_exception";

    private void init() {
        try {
            Map<String, Object> params = new HashMap<>();
            DeviceUtil.LEVEL deviceLevel = DeviceUtil.getDeviceLevel(ContextProvider.getInstance().getContext());
            // The device level goes to Horn as a request parameter, and an unknown level is sent
            // as 0.
            params.put("deviceLevel", deviceLevel == null ? 0 : deviceLevel.getValue());
            String content = Horn.accessCache(HORN_KEY);
            Horn.register(HORN_KEY, new HornCallback() {
                @Override
                public void onChanged(boolean b, String s) {
                    // Only logs; a new config is not applied until the next enable() call re-reads
                    // the cache.
                    XLog.df("Metrics.BgExp", "enable: %b config: %s", MetricsBgExpCallback.this.enable, s);
                }
            }, params);
            // An empty cache leaves every field as it was, including values from an earlier call.
            if (TextUtils.isEmpty(content)) return;
            JSONObject config = new JSONObject(content);
            this.enable = config.optBoolean("enable", false);
            this.sample = config.optInt("sample", 0);
            this.threshold = config.optInt("threshold", 0);
            this.page_list_save_num = config.optInt("page_list_save_num", 5);
            this.bg_exception_activity_map = config.optJSONObject("bg_exception_activity_map");
            this.loadConfig = config.optJSONObject("load_config");
            XLog.df("Metrics.BgExp", "init horn: %s", content);
        } catch (Throwable t) {
            // Any parse or lookup failure turns the feature off but leaves the other fields as
            // last set.
            this.enable = false;
        }
    }

    @Override
    public JSONObject bgExceptionActivityMap() {
        return bg_exception_activity_map;
    }

    @Override
    public boolean enable() {
        init();
        if (!ProcessUtils.isMainProcess(ContextProvider.getInstance().getContext())) {
            XLog.d("Metrics.BgExp", "not main process, return");
            return false;
        }
        return this.enable;
    }

    @Override
    public JSONObject loadConfigJson() {
        return loadConfig;
    }

    @Override
    public int pageListSaveNum() {
        return page_list_save_num;
    }

    @Override
    public int sample() {
        return sample;
    }

    @Override
    public int threshold() {
        return threshold;
    }
}
