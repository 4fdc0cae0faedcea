/*
 * Lazily created singleton that sends fusion and fast-location log maps to Babel. The babelKey
 * decides which config switch gates the report: the three SINGLE-* scenes use SingleFusionConfig,
 * and QUICK-POSITION uses FastLocationConfig. Any other key is dropped silently. An accepted map
 * is tagged with babel_key, given the common data and sent under the snapshot tag.
 */
package com.meituan.android.common.locate.platform.logs;

import com.meituan.android.common.locate.platform.babel.BabelReporter;
import com.meituan.android.common.locate.provider.AppContextHolder;
import com.meituan.android.common.locate.reporter.FastLocationConfig;
import com.meituan.android.common.locate.reporter.SingleFusionConfig;
import com.meituan.android.common.sniffer.util.GsonUtil;
import com.meituan.android.common.locate.util.LogUtils;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

public class FusionBabelWrapper extends BaseDataWrapper {

    /**
     * volatile lets the double-checked locking in getInstance hand out a fully built object to
     * every thread.
     */
    private volatile static FusionBabelWrapper instance = null;

    public static FusionBabelWrapper getInstance() {
        if (null == instance) {
            synchronized (FusionBabelWrapper.class) {
                if (null == instance) {
                    instance = new FusionBabelWrapper();
                }
            }
        }
        return instance;
    }

    public void report(ConcurrentHashMap<String, String> logMap, String babelKey) {
        // The list is rebuilt on each call; contains matches exact, case-sensitive strings.
        List<String> singleFusionScene = Arrays.asList(
                "SINGLE-DELAY",
                "SINGLE-LOADER",
                "SINGLE-FUSION");
        if (singleFusionScene.contains(babelKey)) {
            if (!SingleFusionConfig.getInstance(AppContextHolder.getContext()).isOpenBabel()) {
                return;
            }
        } else if ("QUICK-POSITION".equals(babelKey)) {
            if (!FastLocationConfig.getInstance(AppContextHolder.getContext()).isOpenBabel()) {
                return;
            }
        } else {
            return;
        }
        // This changes the caller's map, which afterwards also holds babel_key and the common
        // fields.
        logMap.put("babel_key", babelKey);
        try {
            fillCommonData(logMap);
            if (logMap.isEmpty()) {
                return;
            }
            LogUtils.log("SingleFusionWrapper:" + GsonUtil.getGson().toJson(logMap));
            BabelReporter.report("maplocatesdksnapshot", logMap);
        } catch (Exception e) {
            LogUtils.log("FusionBabelWrapper::report: " + e.getMessage());
        }
    }
}
