/*
 * Holds process-wide IM settings as static fields, along with the mapping from known channel names
 * to numeric channel ids. buildChannelIdMap parses a list of id strings into a new map and
 * publishes it in one assignment. getChannelId reads that map and returns -1 when it is empty or
 * lacks the name, so callers must build the map first.
 */
package com.sankuai.sailor.oversea.im.constant;

import androidx.camera.camera2.internal.StringAndListSteps;
import androidx.camera.core.StringConcatSteps;

import com.sankuai.sailor.oversea.im.init.ImUploadPhotoConfig;
import com.dianping.nvtunnelkit.utils.MiscUtils;
import com.sankuai.sailor.launcher.task.ImConfig;
import com.sankuai.sailor.launcher.task.ImPanelConfig;

import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

/**
 * IM 全局配置常量
 */
public final class ImChannelConfig {

    // 日志链路 Tag
    public static final String LogTag = "SailorImSdk";
    public static final String callLogTag = StringConcatSteps.concat(LogTag, "_CALL");

    // 维护channel map <ChannelName, channelId>
    public static volatile ConcurrentHashMap<ChannelName, Short> channelIdMap = new ConcurrentHashMap<>();

    public static int bizType;

    public static int retryCount;

    public static short fallbackChannelId;

    public static short defaultChannelId;

    /** The second channel the app serves, the IM app's name and key as ImSdkManager sets them. */
    public static short secondaryChannelId;
    public static String appName;
    public static String appKey;

    public static String lastSessionKey;

    public static ImPanelConfig videoConfig;

    public static MiscUtils tunnelHelper;
    public static ImConfig launchTask;

    public static ImUploadPhotoConfig imageEngine;

    public static void buildChannelIdMap(List<String> channelList) {
        // A null or empty list keeps the previous map.
        if (channelList == null || channelList.isEmpty()) {
            com.dianping.codelog.Utils.SLLogger.warnFormat("SailorImSdk", "buildChannelIdMap: channelList is null or empty");
            return;
        }
        ConcurrentHashMap<ChannelName, Short> tempMap = new ConcurrentHashMap<>();
        for (String channelId : channelList) {
            try {
                // Values outside the short range, such as "40000", or non-numeric text throw
                // NumberFormatException, which is logged and the entry skipped.
                short convertChannelId = Short.parseShort(channelId);
                // Only three ids are recognised; any other id is logged and left out, and a
                // repeated id simply overwrites its own entry.
                if (convertChannelId == 1056) {
                    tempMap.put(ChannelName.Keeta, convertChannelId);
                } else if (convertChannelId == 1147) {
                    tempMap.put(ChannelName.Keemart, convertChannelId);
                } else if (convertChannelId == 1172) {
                    tempMap.put(ChannelName.Keeta_Merchant, convertChannelId);
                } else {
                    com.dianping.codelog.Utils.SLLogger.warn("SailorImSdk", " \u672a\u77e5channelID = " + convertChannelId);
                }
            } catch (NumberFormatException e) {
                com.dianping.codelog.Utils.SLLogger.warn("SailorImSdk", StringAndListSteps.concat("buildChannelIdMap: invalid channelId ", channelId), e);
            }
        }
        // 把构造好的 map 一次性赋给 volatile 变量
        channelIdMap = tempMap;
        com.dianping.codelog.Utils.SLLogger.warn("SailorImSdk", "buildChannelIdMap completed, size = " + tempMap.size());
    }

    public static short getChannelId(ChannelName channelName) {
        // The volatile field is read once into a local so the emptiness check and the lookup see
        // the same map.
        ConcurrentHashMap<ChannelName, Short> map = channelIdMap;
        if (map == null || map.isEmpty()) {
            com.dianping.codelog.Utils.SLLogger.warn("SailorImSdk", "getChannelId: map is null or empty, channelName = " + channelName);
            return -1;
        }

        Short id = map.get(channelName);
        // For example, after building from ["1056"], Keeta gives 1056 and Keemart gives -1.
        return id != null ? id.shortValue() : -1;
    }

}
