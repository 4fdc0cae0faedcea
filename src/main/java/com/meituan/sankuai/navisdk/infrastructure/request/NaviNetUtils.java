/*
 * Static helpers used around network calls. They parse a status code out of a JSON body, forward
 * request timings and sizes to NaviRaptor.pv4, decode body bytes with the charset derived from a
 * media type, and pull the Content-Type or trace headers out of a header list. Every helper except
 * reportRaptor catches its own failures and returns a fallback value instead of throwing.
 */
package com.meituan.sankuai.navisdk.infrastructure.request;

import android.text.TextUtils;

import com.bumptech.glide.request.target.f;
import com.meituan.sankuai.navisdk.infrastructure.report.NaviRaptor;
import com.meituan.sankuai.navisdk.shadow.proxy.retrofit2.HeaderProxy;
import com.meituan.sankuai.navisdk.shadow.proxy.retrofit2.RetrofitProxy;
import com.sankuai.andytools.DebugLogger;

import java.util.List;

import org.json.JSONObject;

/**
 * 网络报告工具类
 *
 */
public final class NaviNetUtils {

    /**
     * 解析状态码
     *
     * @param content 内容
     * @return 状态码
     */
    public static int parseStatus(String content) {
        // Examples: {"status":200} gives 200, and a body without a status key gives 0. Text that
        // is not a JSON object gives -3, as does a status that cannot be read as an int.
        int status = 0;
        try {
            JSONObject jsonObject = new JSONObject(content);
            if (jsonObject.has("status")) {
                status = jsonObject.getInt("status");
            }
        } catch (Exception e) {
            f.reportError("mt_navi_net_status_parse_exception", "parse_status_error", content);
            status = -3;
        }
        return status;
    }

    public static void reportRaptor(String url, int status, long responseDuration, int reqBytes, int rspBytes, String extraInfo) {
        DebugLogger.logMessage("report() called with: url = [" + url + "], status = [" +
                status + "], responseTime = [" + responseDuration + "], requestBytes = [" +
                reqBytes + "], responseBytes = [" + rspBytes + "], extraInfo = [" + extraInfo + "]");
        // Needs NaviRaptor.init to have run, since pv4 calls its proxy directly.
        NaviRaptor.getInstance().pv4(url, status, responseDuration, reqBytes, rspBytes, extraInfo);
    }

    public static String decodeBody(String mediaType, byte[] bodyBytes) {
        // Stays null when the charset cannot be resolved or the bytes cannot be decoded with it.
        String s = null;
        try {
            String mediaTypeString = RetrofitProxy.getMediaTypeString(mediaType);
            s = new String(bodyBytes, mediaTypeString);
        } catch (Throwable ignore) {
        }
        return s;

    }

    public static String getContentType(List<HeaderProxy> headers) {
        if (headers == null) {
            return "";
        }
        try {
            for (HeaderProxy header : headers) {
                String name = header.getName();
                // The match is exact and case-sensitive, and the first matching header wins.
                if ("Content-Type".equals(name)) {
                    return header.getValue();
                }
            }
        } catch (Throwable ignore) {
        }
        return "";
    }

    public static String buildTraceJson(String routeType, List headers) {
        if (headers == null) {
            return "";
        }
        try {
            JSONObject jsonObject = new JSONObject();
            for (HeaderProxy header : (List<HeaderProxy>) headers) {
                String name = header.getName();
                // If several M-TraceId headers exist, the last one overwrites the earlier ones.
                if ("M-TraceId".equals(name)) {
                    jsonObject.put("M-TraceId", header.getValue());
                }
            }
            if (!TextUtils.isEmpty(routeType)) {
                jsonObject.put("RouteType", routeType);
            }
            // With no matching header and an empty route type this returns "{}", not the empty
            // string returned for null headers.
            return jsonObject.toString();
        } catch (Throwable ignore) {
        }
        return "";
    }
}
