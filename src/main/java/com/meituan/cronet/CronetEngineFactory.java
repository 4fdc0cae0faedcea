/*
 * Builds a Cronet engine from a CronetConfig together with switches read from CronetConfigManager.
 * Network quality estimation and HTTP/2 are always on, and each configured host gets a QUIC hint.
 * QUIC and the experimental options depend on the primary path switch. The executor,
 * request-finished reporter and library loader are static, so every engine built here reports on
 * the same thread and loads its native library through the same loader. Any failure while building
 * is logged and turned into a null return, so callers must handle null.
 */
package com.meituan.cronet;

import android.content.Context;
import android.util.Log;

import com.meituan.cronet.config.CronetConfig;
import com.meituan.cronet.config.CronetConfigManager;
import com.meituan.cronet.nqe.NqeMonitor;
import com.meituan.cronet.report.CronetReportHelper;
import com.meituan.cronet.report.RequestFinishedReporter;
import com.sankuai.android.jarvis.JarvisExecutors;

import java.util.List;
import java.util.concurrent.ExecutorService;

import org.chromium.meituan.net.ExperimentalCronetEngine;

public final class CronetEngineFactory {

    public static final ExecutorService executor = JarvisExecutors.createExecutor("cronet-thread");
    public static final RequestFinishedReporter requestFinishedListener = new RequestFinishedReporter(executor);
    public static final CronetLibraryLoader2 libraryLoader = new CronetLibraryLoader2();

    public static ExperimentalCronetEngine createEngine(Context context, CronetConfig config) {
        if (context == null || config == null) {
            return null;
        }

        try {
            ExperimentalCronetEngine.Builder builder = new ExperimentalCronetEngine.Builder(context)
                    .enableNetworkQualityEstimator(true);
            builder.setLibraryLoader(libraryLoader);
            builder.enableHttp2(true);
            builder.enableQuic(CronetConfigManager.isPrimaryPathEnabled());

            // 动态添加 hint
            List<String> hostList = CronetConfigManager.getHostList();
            if (hostList != null) {
                for (int i = 0, n = hostList.size(); i < n; ++i) {
                    // Each host is hinted on port 443 for both the origin port and the alternate
                    // port, so QUIC is tried on the standard HTTPS port.
                    builder.addQuicHint(hostList.get(i), 443, 443);
                }
            }

            // The experimental options are passed as the JSON object's text, and only when the
            // primary path switch is on and the config has them.
            if (CronetConfigManager.isPrimaryPathEnabled() && config.experimentalOptions != null) {
                builder.setExperimentalOptions(config.experimentalOptions.toString());
            }

            builder.setCheckSameSchemeRedirect(CronetConfigManager.isDnsPreloadEnabled());

            // 设置Cronet网络线程优先级
            builder.setThreadPriority(-20);

            ExperimentalCronetEngine engine = builder.build();
            engine.addRequestFinishedListener(requestFinishedListener);

            if (CronetConfigManager.isNqeReportDolphinEnabled()) {
                engine.addRttListener(NqeMonitor.getInstance().createRttListener());
            }

            return engine;
        } catch (Throwable e) {
            CronetReportHelper.logCronet("createCronetEngine", e.getMessage(), Log.getStackTraceString(e));
            return null;
        }
    }
}
