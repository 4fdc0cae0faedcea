/*
 * Holds one monitoring measurement as public mutable fields, and the static format method turns it
 * into a single tab-separated text line. format writes the fields in a fixed column order and
 * URL-encodes the url. Null strings, a missing detail, a missing server time and a non-positive
 * total count each become empty columns, so every path emits 23 tabs and 24 columns. The line ends
 * with flag and has no trailing newline.
 */
package com.dianping.monitor.impl;

import android.text.TextUtils;

import com.dianping.monitor.MonitorCounters;
import com.dianping.monitor.MonitorHelper;

import java.net.URLEncoder;
import java.util.Map;

public final class MonitorRecord {
    public int category;
    /**
     * Source of the success, failure, timeout and total count columns; null leaves those columns
     * empty.
     */
    public MonitorCounters.Counters detail;
    public long endTime;
    public int errorCode;
    public String extra;
    public int flag;
    public boolean hasResponse;
    public String message;
    public int netType;
    public MetricKey request;
    /**
     * Only its headers are read by format, for the server time column.
     */
    public MetricData response;
    public boolean sampled;
    public int size;
    public long startTime;
    public String tag;
    public long timestamp;
    public int type;
    public int version;
    public boolean success;
    public int network;
    public String url;
    public int code;
    public int sid;
    public int source;
    public String userId;

    // Serializes the record as one tab-separated line.
    public static String format(MonitorRecord record) {
        StringBuilder sb = new StringBuilder();
        sb.append(record.timestamp);
        sb.append('\t');
        sb.append(record.type);
        sb.append('\t');
        sb.append(record.category);
        sb.append('\t');
        sb.append(record.source);
        sb.append('\t');
        try {
            // Encoding keeps tabs or other separators inside the url from splitting the column; if
            // encoding throws, the raw url is written instead.
            sb.append(URLEncoder.encode(record.url, "utf-8"));
            sb.append('\t');
        } catch (Exception e) {
            MonitorHelper.logException(e);
            sb.append(record.url);
            sb.append('\t');
        }
        sb.append(record.code);
        sb.append('\t');
        sb.append(record.version);
        // A constant 1 column always sits between version and network.
        sb.append("\t1\t");
        sb.append(record.network);
        sb.append('\t');
        sb.append(record.size);
        sb.append('\t');
        sb.append(record.errorCode);
        sb.append('\t');
        // Null strings are written as empty text, so the column and its separator stay in place.
        if (record.tag == null) {
            sb.append("");
        } else {
            sb.append(record.tag);
        }
        sb.append('\t');
        if (record.userId == null) {
            sb.append("");
        } else {
            sb.append(record.userId);
        }
        sb.append('\t');
        if (record.extra == null) {
            sb.append("");
        } else {
            sb.append(record.extra);
        }
        sb.append('\t');
        if (record.message == null) {
            sb.append("");
        } else {
            sb.append(record.message);
        }
        sb.append('\t');
        sb.append(record.netType);
        sb.append('\t');
        if (record.detail != null) {
            sb.append(record.detail.successCount);
            sb.append('\t');
            sb.append(record.detail.failureCount);
            sb.append('\t');
            sb.append(record.detail.timeoutCount);
            sb.append('\t');
        } else {
            // Three bare tabs stand in for the success, failure and timeout columns, keeping later
            // columns aligned.
            sb.append("\t\t\t");
        }
        // Two empty columns always follow the counters.
        sb.append("\t\t");
        long serverTime = 0L;
        if (record.response != null) {
            Map headers = record.response.headers;
            if (headers != null) {
                String valStr = (String) headers.get("Raptor-Api-Time");
                if (!TextUtils.isEmpty(valStr)) {
                    try {
                        // The header value is scaled by 1000 and rounded, so "0.25" gives 250; if
                        // parsing fails, serverTime stays 0 and 0 is still written.
                        serverTime = Math.round(Float.parseFloat(valStr) * 1000.0f);
                    } catch (Exception e2) {
                        MonitorHelper.logException(e2);
                    }
                    sb.append(serverTime);
                    sb.append('\t');
                } else {
                    sb.append('\t');
                }
            } else {
                sb.append('\t');
            }
        } else {
            sb.append('\t');
        }
        // The total count is written only when positive; zero, a negative count or a missing
        // detail leave the column empty.
        if (record.detail == null || record.detail.totalCount <= 0) {
            sb.append("\t");
        } else {
            sb.append(record.detail.totalCount);
            sb.append('\t');
        }
        sb.append(record.flag);
        return sb.toString();
    }
}
