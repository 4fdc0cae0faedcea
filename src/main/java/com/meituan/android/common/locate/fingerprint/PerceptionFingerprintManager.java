/*
 * Process-wide singleton whose only working operation starts a background rebuild of the
 * compressed fingerprint in PerceptionFingerPrintUtils, gated by a reporter flag. The listener
 * methods have empty bodies.
 */
package com.meituan.android.common.locate.fingerprint;

import com.meituan.android.common.locate.reporter.LocateReporter;
import com.meituan.android.mrn.utils.thread.MrnUtils;

public class PerceptionFingerprintManager {
    public static class InstanceHolder {
        /**
         * Created when InstanceHolder is first initialized, which the JVM does lazily and at most
         * once.
         */
        private static final PerceptionFingerprintManager instance = new PerceptionFingerprintManager();

        public static PerceptionFingerprintManager getInstance() {
            return instance;
        }
    }

    public static PerceptionFingerprintManager getInstance() {
        return InstanceHolder.getInstance();
    }

    @Deprecated
    public void addPerceptionFingerprintListener(IPerceptionFingerprintCallback listener) {
    }

    @Deprecated
    public void removePerceptionFingerprintListener(IPerceptionFingerprintCallback listener) {
    }

    public void triggerFingerprintUpdate() {
        if (!LocateReporter.getInstance().isFingerprintCallbackEnabled()) {
            return;
        }
        // Each call starts a new thread. Concurrent refreshes wait on the utility class's lock, so
        // a burst of triggers rebuilds once per trigger.
        MrnUtils.newThread(new Runnable() {
            @Override
            public void run() {
                PerceptionFingerPrintUtils.refreshFingerprint();
            }
        }, "perception_fingerprint_callback_thread").start();
    }
}
