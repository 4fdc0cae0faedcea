/*
 * Sends tunnel diagnostics to Logan at level 3 under one of two tag arrays. Plain messages go
 * through log2, either directly, via logTagged, or via the HTTP DNS logger. Exceptions are
 * flattened together with their stack trace and logged under the exception tag.
 */
package com.sankuai.statictunnel.LogAndMonitor;

import com.dianping.networklog.Logan;
import com.dianping.nvnetwork.NetworkConfig;
import com.meituan.android.httpdns.DnsLogger;

import java.io.PrintWriter;
import java.io.StringWriter;

public final class StaticTunnelLog {

    public static final String[] TAG = {"StaticTunnel"};
    public static final String[] EXCEPTION_TAG = {"StaticTunnelException"};

    /**
     * Writes the prefix line and then the full stack trace into one string, so the failure stays a
     * single Logan entry.
     */
    public static void logException(Exception e, String contentPre) {
        StringWriter sw = new StringWriter();
        PrintWriter pw = new PrintWriter(sw);
        pw.println(contentPre);
        e.printStackTrace(pw);

        Logan.w(sw.toString(), 3, EXCEPTION_TAG);
    }

    public static void log2(String content) {
        Logan.w(content, 3, TAG);
    }

    /**
     * Assertion that we are in the handler thread.
     */
    public static void assertHandlerThread() {
        // Debug builds fail fast with an exception, while other builds only log the misuse and
        // carry on.
        if (NetworkConfig.isDebug()) {
            throw new RuntimeException("UploadManager: called must be in the handler thread.");
        } else {
            StaticTunnelLog.logTagged("UploadManager", "called must be in the handler thread.");
        }
    }

    public static void logTagged(String tag, String msg) {
        StaticTunnelLog.log2(tag + " " + msg);
    }


    public static final class HttpDnsLogger implements DnsLogger {
        @Override
        public final void log(String message) {
            StaticTunnelLog.log2("httpDNS:" + message);
        }
    }

}
