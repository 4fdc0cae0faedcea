/*
 * Static entry point for the mquic library. Its static initializer creates the shared flags and
 * registers a LoadStatusReporter with MQuicLoadRetry, whose reports later set soLoadStatus and
 * sQuicLoadedOk. debug, quicSocket, setQuicConfig, setQuicSwitch and transform first check
 * isQuicLoadedOk. Until the library has loaded, they log and return early: quicSocket returns
 * null, transform returns the config unchanged, and the others do nothing. Once it has loaded,
 * these methods forward to MQuicAsyncClientV2's static natives or build a new
 * MQuicTunnelConnection.
 */
package com.sankuai.meituan.mquic;

import android.os.SystemClock;

import com.dianping.codelog.Utils.CodelogUtils;
import com.dianping.nvtunnelkit.conn.ConnectionConfig;
import com.dianping.nvtunnelkit.ext.MonitorHolder;
import com.dianping.nvtunnelkit.kit.TunnelConnection;
import com.facebook.react.common.d;
import com.meituan.mquic.base.util.MQuicLoadRetry;

import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

public class MQuicManager {
    private static final String TAG = "MQuicManager";
    /**
     * Starts true and changes only through setQuicVersionOk.
     */
    private static AtomicBoolean sQuicVersionOk;
    /**
     * Holds 0 until a load is reported. After a failure it holds the negated fail state, and after
     * a success it holds the reported dur.
     */
    public static AtomicInteger soLoadStatus;
    /**
     * Package-private so LoadStatusReporter can set it. Nothing shown here sets it back to false.
     */
    final static AtomicBoolean sQuicLoadedOk = new AtomicBoolean(false);

    static {
        sQuicVersionOk = new AtomicBoolean(true);
        soLoadStatus = new AtomicInteger(0);
        // The reported load time runs from this class's initialization, measured on the monotonic
        // elapsedRealtime clock.
        long startTime = SystemClock.elapsedRealtime();
        MQuicLoadRetry.registerInitListener(new LoadStatusReporter(startTime));
    }

    /**
     * MQuicAsyncClientV2 reads d.debugEnabled only in its static initializer, so this must run before that
     * class loads to affect native logging.
     */
    public static void debug(boolean debug) {
        if (!MQuicManager.isQuicLoadedOk()) {
            CodelogUtils.logWithTag(TAG, "debug, quic not loaded.");
            return;
        }
        d.debugEnabled = debug;
    }

    public static void initQuicThreadPool(int threadCount, boolean startWorkers) {
        ((com.dianping.nvtunnelkit.core.thread.ThreadPoolManager) null).initThreadPool(threadCount, "mquic_read_v2", startWorkers);
    }

    /**
     * Unlike the setters, this calls the native check with no isQuicLoadedOk guard.
     */
    public static boolean is0rttCompliant() {
        return MQuicAsyncClientV2.is0rttCompliant();
    }

    public static boolean isQuicLoadedOk() {
        return sQuicLoadedOk.get();
    }

    public static boolean isQuicVersionOk() {
        return sQuicVersionOk.get();
    }

    public static TunnelConnection quicSocket() {
        if (!MQuicManager.isQuicLoadedOk()) {
            CodelogUtils.logWithTag(TAG, "quicSocket, quic not loaded.");
            return null;
        }
        // Each call returns a new, separate connection object.
        return new MQuicTunnelConnection();
    }

    public static void setQuicConfig(MQuicConfig config) {
        if (!MQuicManager.isQuicLoadedOk()) {
            CodelogUtils.logWithTag(TAG, "setQuicConfig, quic not loaded.");
            return;
        }
            // Only the native call is timed. The event is sent with a fixed code of 200 and the
            // elapsed milliseconds cast to int.
            long start = SystemClock.elapsedRealtime();
            MQuicAsyncClientV2.nativeSetConfigV2(config);
            long end = SystemClock.elapsedRealtime();
            MonitorHolder.getMonitor().pv4(0L, "mquic_set_config", 0, 5, 200, 10, 10, (int) (end - start), "", "", 100);

    }

    public static void setQuicSwitch(int k, int v) {
        if (!MQuicManager.isQuicLoadedOk()) {
            CodelogUtils.logWithTag(TAG, "setQuicSwitch, quic not loaded.");
            return;
        }
        // k and v are passed to native code unchecked.
        MQuicAsyncClientV2.nativeSetSwitchV2(k, v);
    }

    public static void setQuicVersionOk(boolean versionOk) {
        sQuicVersionOk.set(versionOk);
    }

    public static ConnectionConfig transform(ConnectionConfig config) {
        if (!MQuicManager.isQuicLoadedOk()) {
            CodelogUtils.logWithTag(TAG, "transform, quic not loaded.");
            return config;
        }
        // The returned config is built from a builder of the input, with only the connection mode
        // set to BLOCKING here.
        ConnectionConfig.Builder b = config.newBuilder();
        b.connectionMode(ConnectionConfig.ConnectionMode.BLOCKING);
        return b.build();
    }
}
