package com.dianping.nvnetwork.shark.monitor.util;

import android.net.Uri;
import android.text.TextUtils;

import com.dianping.nvnetwork.shark.monitor.MonitorConfig;

/**
 * Sorts a request by the monitor config's host lists: 1 API, 2 image, 3 file, 4 config, 0 an API
 * host on the black list (or no host).
 */
public final class UrlTypeUtil {
    public static final int TYPE_NONE = 0;
    public static final int TYPE_API = 1;
    public static final int TYPE_IMAGE = 2;
    public static final int TYPE_FILE = 3;
    public static final int TYPE_CONF = 4;

    private UrlTypeUtil() {
    }

    public static int parseHostCode(String host) {
        if (TextUtils.isEmpty(host)) {
            return TYPE_NONE;
        }
        MonitorConfig config = MonitorConfig.getInstance();
        if (config.getConfHosts().contains(host)) {
            return TYPE_CONF;
        }
        if (config.getImgHosts().contains(host)) {
            return TYPE_IMAGE;
        }
        if (config.getFileHosts().contains(host)) {
            return TYPE_FILE;
        }
        if (config.getApiHostBlackList().contains(host)) {
            return TYPE_NONE;
        }
        return TYPE_API;
    }

    /** The key is a URL or a bare host name. */
    public static int getUrlType(String key) {
        if (key == null) {
            return TYPE_NONE;
        }
        String host = key.contains("://") ? Uri.parse(key).getHost() : key;
        return parseHostCode(host);
    }
}
