/*
 * Builds and sends sampled metrics for the request and response steps. Each sampled method draws
 * random.nextInt(100000) and reports only when the draw is under a threshold from
 * StdMonitorHornUtils, so a threshold of 250 passes 250 of the 100000 values, 0.25%. Time,
 * oversize and logout reports go through reportWithSampleRate with that threshold's ratio. The URL
 * reports and the URI-parse report call reportRaptor directly, with the second-channel send always
 * on. buildTags supplies the host, path and version tags, using a placeholder when a value is
 * missing.
 */
package com.meituan.passport.standard.utils;

import android.os.SystemClock;
import android.text.TextUtils;

import com.dianping.nvnetwork.Request;

import java.net.URI;
import java.util.HashMap;
import java.util.Random;

import okhttp3.Headers;

public final class RequestMonitor {
    /**
     * One Random is shared by every method; java.util.Random is safe for concurrent use.
     */
    public static final Random random = new Random();

    /**
     * Not sampled: every parse failure is reported, with the same map as tags and optional data.
     */
    public static void reportUriParseNull(final String url, final String parseNullSource, final String exceptionMsg) {
        final HashMap tags = androidx.appcompat.view.TextBuilders.mapOf("URL", url, "parseNullSource", parseNullSource);
        tags.put("exceptionMsg", exceptionMsg);
        MetricReporter.reportRaptor("biz_passport_std_request_uri_parse_null", tags, 1.0, tags, false);
    }

    public static void reportOversize(final int statusCode, final String url, final String networkType) {
        final int threshold = StdMonitorHornUtils.getRequestOversize();
        if (random.nextInt(100000) < threshold) {
            final HashMap tags = new HashMap();
            tags.put("code", statusCode);
            tags.put("URL", url);
            tags.put("networkType", networkType);
            final double sr = StdMonitorHornUtils.toRatio(threshold);
            MetricReporter.reportWithSampleRate("biz_passport_std_request_oversize", tags, 1.0, tags, sr);
        }
    }

    /**
     * newRequest is the other network library's request type; its URL wins over OkHttp's, and the
     * placeholder is used when both are null. The version tag is always 1 here, and toFilter
     * becomes the value 1.0 or 0.0.
     */
    public static void reportRequestUrl(final Request newRequest, final okhttp3.Request request, final boolean toFilter) {
        final int threshold = StdMonitorHornUtils.getRequestUrlLimit();
        if (random.nextInt(100000) < threshold) {
            String url = "无";
            if (newRequest != null) {
                url = newRequest.url();
            } else if (request != null) {
                url = request.url().toString();
            }
            String mtcpVersion = "1";
            final HashMap tags = buildTags(url, mtcpVersion);
            final double value = toFilter ? 1.0 : 0.0;
            MetricReporter.reportRaptor("biz_passport_std_request_url", tags, value, tags, false);
        }
    }

    /**
     * The version tag comes from whichever request supplied the URL and falls back to the
     * placeholder when missing or empty. The -999 marker that processResponse passes for an empty
     * error code becomes the placeholder status; any other status, null included, is stored as
     * given.
     */
    public static void reportResponseUrl(final Request newRequest, final okhttp3.Request request, final boolean toFilter, final String mtcpStatus) {
        final int threshold = StdMonitorHornUtils.getResponseUrlLimit();
        if (random.nextInt(100000) < threshold) {
            String url = "无";
            if (newRequest != null) {
                url = newRequest.url();
            } else if (request != null) {
                url = request.url().toString();
            }

            String responseMtcpVersion = "无";
            if (newRequest != null) {
                final HashMap<String, String> headers = newRequest.headers();
                if (headers != null) {
                    responseMtcpVersion = headers.get("mtcp-version");
                }
            } else if (request != null) {
                final Headers headers = request.headers();
                if (headers != null) {
                    responseMtcpVersion = headers.get("mtcp-version");
                }
            }
            if (TextUtils.isEmpty(responseMtcpVersion)) {
                responseMtcpVersion = "无";
            }

            final HashMap tags = buildTags(url, responseMtcpVersion);
            if (TextUtils.equals("-999", mtcpStatus)) {
                tags.put("mtcpStatus", "无");
            } else {
                tags.put("mtcpStatus", mtcpStatus);
            }
            final double value = toFilter ? 1.0 : 0.0;
            MetricReporter.reportRaptor("biz_passport_std_response_url", tags, value, tags, false);
        }
    }

    public static void reportResponsePluginTime(final String name, final double time, final boolean handle, final String networkType) {
        // handle picks the hit or not-hit threshold, and the same threshold sets the rate sent
        // along.
        final int hitTimeThreshold = handle ? StdMonitorHornUtils.getResponseHitTime() : StdMonitorHornUtils.getResponseNotHitTime();
        if (random.nextInt(100000) < hitTimeThreshold) {
            final HashMap tags = androidx.appcompat.view.TextBuilders.mapOf("type", "\u5e73\u53f0\u7f51\u7edc\u5e93", "handle", name);
            tags.put("networkType", networkType);
            tags.put("businessVersion", "1");
            MetricReporter.reportWithSampleRate("biz_passport_std_response_plugin_time", tags, time, tags, StdMonitorHornUtils.toRatio(hitTimeThreshold));
        }
    }

    public static void reportPluginTime(final boolean handle, final double time, final String networkType, final String point, final long startCpuTime) {
        final int hitTimeThreshold = handle ? StdMonitorHornUtils.getRequestHitTime() : StdMonitorHornUtils.getRequestNotHitTime();
        if (random.nextInt(100000) < hitTimeThreshold) {
            final HashMap tags = com.alibaba.android.bindingx.core.internal.b.mapOf("type", "\u5e73\u53f0\u7f51\u7edc\u5e93");
            tags.put("handle", handle);
            tags.put("networkType", networkType);
            tags.put("businessVersion", "1");
            tags.put("logPoint", point);
            final double sr = StdMonitorHornUtils.toRatio(hitTimeThreshold);
            MetricReporter.reportWithSampleRate("biz_passport_std_request_plugin_time", tags, time, tags, sr);

            // When these extra reports are not disabled, two more metrics share the tags and rate:
            // a flag that is 0 when time is above 5.0 and 1 otherwise (3.2 gives 1, 7.0 gives 0),
            // and the thread CPU time since startCpuTime, which is meaningful only if this runs on
            // the thread that took that mark.
            if (!StdMonitorHornUtils.isTimeV2V3ReportDisabled()) {
                final int betterTime = time > 5.0 ? 0 : 1;
                MetricReporter.reportWithSampleRate("biz_passport_std_request_plugin_time_more_than_5", tags, betterTime, tags, sr);
                final double cpuTime = SystemClock.currentThreadTimeMillis() - startCpuTime;
                MetricReporter.reportWithSampleRate("biz_passport_std_request_plugin_cpu_time", tags, cpuTime, tags, sr);
            }
        }
    }

    /**
     * Sampled by the logout threshold; the code and URL are sent as tags.
     */
    public static void reportLogout(final String url, final String code, final String networkType) {
        final int threshold = StdMonitorHornUtils.getLogoutThreshold();
        if (random.nextInt(100000) < threshold) {
            final HashMap tags = androidx.appcompat.view.TextBuilders.mapOf("code", code, "URL", url);
            tags.put("networkType", networkType);
            MetricReporter.reportWithSampleRate("biz_passport_std_logout", tags, 1.0, tags, StdMonitorHornUtils.toRatio(threshold));
        }
    }

    public static HashMap buildTags(final String url, final String mtcpVersion) {
        final HashMap tags = new HashMap();
        // If PassportUtils.parseUri returns null, host and path keep the placeholder; a parsed URI
        // without a host or path stores null for that tag.
        final URI uri = PassportUtils.parseUri(url);

        String host = "无";
        String path = "无";
        if (uri != null) {
            host = uri.getHost();
            path = uri.getPath();
        }
        tags.put("host", host);
        tags.put("path", path);
        tags.put("mtcpVersion", mtcpVersion);
        return tags;
    }
}
