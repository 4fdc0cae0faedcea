package com.meituan.cronet.nativec;

import com.meituan.android.yoda.fragment.face.FaceVerificationRunnable;
import com.sankuai.android.jarvis.JarvisExecutors;

import java.util.Map;
import java.util.concurrent.ExecutorService;

import org.chromium.meituan.net.impl.CronetMetrics;
import org.chromium.meituan.net.impl.UrlResponseInfoImpl;

/**
 * Singleton that queues finish-info and metrics work on its own executor, created once in the
 * holder.
 */
public final class FinishInfoReporter {
    public ExecutorService executor;

    public static void initFinishInfoListener() {
        CronetNativeConfig.createGlobalFinishInfoListener();
    }

    public static FinishInfoReporter getInstance() {
        return FinishInfoReporter.ReporterInstanceHolder.instance;
    }

    public final void reportRequestFinished(Map<String, String> requestHeaders, Map<String, String> responseHeaders,
                                            Map<String, String> extraInfo) {
        // A request with no headers is dropped. Response headers and extra info may be null.
        if (requestHeaders == null) {
            return;
        }

        RequestFinishInfoTask task = new RequestFinishInfoTask(this, requestHeaders, responseHeaders, extraInfo);
        this.executor.execute(task);
    }

    public final void reportMetrics(CronetMetrics metrics, UrlResponseInfoImpl urlResponseInfo) {
        FaceVerificationRunnable faceVerificationRunnable = new FaceVerificationRunnable(this, metrics, urlResponseInfo, 1);
        this.executor.execute(faceVerificationRunnable);
    }


    public static final class ReporterInstanceHolder {
        public static final FinishInfoReporter instance;

        static {
            FinishInfoReporter reporter = new FinishInfoReporter();
            reporter.executor = JarvisExecutors.createExecutor("cronet-c-metrics-traffic");
            instance = reporter;
        }
    }
}
