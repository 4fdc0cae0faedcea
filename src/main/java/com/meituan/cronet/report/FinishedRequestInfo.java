/*
 * Wraps a finished-request record and parses its URL string into a URL on first demand, caching
 * the result for later calls.
 */
package com.meituan.cronet.report;

import java.net.MalformedURLException;
import java.net.URL;

import org.chromium.meituan.net.RequestFinishedInfo;

/**
 * done请求信息
 */
public final class FinishedRequestInfo {
    public volatile RequestFinishedInfo info;
    public volatile URL cachedUrl;

    public FinishedRequestInfo(RequestFinishedInfo info) {
        this.info = info;
    }

    public final RequestFinishedInfo getInfo() {
        return info;
    }

    /**
     * Returns null when there is no info or the string does not parse. A failed parse leaves the
     * cache empty, so the next call tries again.
     */
    public final URL getUrl() {
        if (info == null) {
            return null;
        }
        if (cachedUrl == null) {
            synchronized (this) {
                try {
                    cachedUrl = new URL(info.getUrl());
                } catch (MalformedURLException ignored) {
                    // 可能存在解析失败，统一返回null
                }
            }
        }
        return cachedUrl;
    }
}
