/*
 * Builds the code-log upload URL from static settings read from CodelogUtils. The host is logTag
 * when logEnabled is set and the tag is non-empty, and a fixed fallback host otherwise. The path
 * is always /broker-service/applog, followed by optional query parameters. Any exception during
 * building makes the method return an empty string.
 */
package com.dianping.codelog.Utils;

import android.net.Uri;
import android.text.TextUtils;

/**
 * AppLog URL 构建工具类
 * 用于构建代码日志上传的 URL 地址
 */
public final class AppLogUrlBuilder {

    /**
     * 构建代码日志上传 URL
     *
     * @return 构建好的完整 URL 字符串，出错时返回空字符串
     */
    public static String buildAppLogUrl() {
        try {
            String tag = CodelogUtils.logTag;
            StringBuilder baseUrlBuilder = new StringBuilder("https://");

            if (CodelogUtils.logEnabled && !TextUtils.isEmpty(tag)) {
                baseUrlBuilder.append(tag);
            } else {
                baseUrlBuilder.append("catdot.example");
            }

            baseUrlBuilder.append("/broker-service/applog");
            Uri.Builder uriBuilder = Uri.parse(baseUrlBuilder.toString()).buildUpon();
            String appName = CodelogUtils.appName;
            if (!TextUtils.isEmpty(appName)) {
                uriBuilder.appendQueryParameter("cityid", appName);
            }
            String channel = CodelogUtils.channel;
            if (!TextUtils.isEmpty(channel)) {
                uriBuilder.appendQueryParameter("region", channel);
            }
            return uriBuilder.toString();
        } catch (Exception ignored) {
        }

        return "";
    }
}
