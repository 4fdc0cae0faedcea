package com.meituan.android.common.statistics;

import android.content.Context;

import com.meituan.android.common.statistics.Interface.AbsEnvironment;
import com.meituan.android.common.statistics.channel.Channel;
import com.meituan.android.common.statistics.pageinfo.PageInfoManager;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The event statistics entry: initStatistics at start names the default channel; getChannel hands
 * out one Channel per name. Each page added (addPageInfo) becomes the current page and gets a new
 * request id, which reports of that page carry.
 */
public final class Statistics {

    private static volatile Context context;
    private static volatile AbsEnvironment environment;
    private static volatile String defaultChannelName;
    private static final Map<String, Channel> CHANNELS = new HashMap<>();
    private static final Map<String, String> REQUEST_IDS = new ConcurrentHashMap<>();
    private static final Set<String> NO_AUTO_PVPD = Collections.newSetFromMap(new ConcurrentHashMap<>());
    private static volatile String currentPageKey = "";

    private Statistics() {
    }

    public static void initStatistics(Context ctx, AbsEnvironment env, String defaultChannel) {
        context = ctx == null ? null : ctx.getApplicationContext();
        environment = env;
        defaultChannelName = defaultChannel;
    }

    public static boolean isInitialized() {
        return context != null;
    }

    public static Context getContext() {
        return context;
    }

    public static Channel getChannel() {
        return getChannel(defaultChannelName);
    }

    public static Channel getChannel(String name) {
        synchronized (CHANNELS) {
            Channel channel = CHANNELS.get(name);
            if (channel == null) {
                channel = new Channel(name, environment);
                CHANNELS.put(name, channel);
            }
            return channel;
        }
    }

    /** The page's cid is its name; the page becomes the current one with a new request id. */
    public static void addPageInfo(String pageKey, String pageName) {
        if (pageKey == null) {
            return;
        }
        PageInfoManager.getInstance().addPageInfo(pageKey, pageName);
        REQUEST_IDS.put(pageKey, UUID.randomUUID().toString());
        currentPageKey = pageKey;
    }

    /** The request id of the page, or of the current page for an empty key; "" when there is none. */
    public static String getRequestId(String pageKey) {
        String key = pageKey == null || pageKey.isEmpty() ? currentPageKey : pageKey;
        String requestId = REQUEST_IDS.get(key);
        return requestId == null ? "" : requestId;
    }

    /** The page's name (its cid), null when the page has none. */
    public static String getPageName(String pageKey) {
        return PageInfoManager.getInstance().getCid(pageKey);
    }

    /** The page under the key takes a new name (cid); its referrer stays. */
    public static void resetPageName(String pageInfoKey, String cid) {
        if (pageInfoKey != null) {
            PageInfoManager.getInstance().resetCid(pageInfoKey, cid);
        }
    }

    /** The page sends automatic page-view / page-disappear reports again (undoes disableAutoPVPD). */
    public static void enableAutoPVPD(String pageInfoKey) {
        if (pageInfoKey != null) {
            NO_AUTO_PVPD.remove(pageInfoKey);
        }
    }

    /** The page sends no automatic page-view / page-disappear reports. */
    public static void disableAutoPVPD(String pageInfoKey) {
        if (pageInfoKey != null) {
            NO_AUTO_PVPD.add(pageInfoKey);
        }
    }
}
