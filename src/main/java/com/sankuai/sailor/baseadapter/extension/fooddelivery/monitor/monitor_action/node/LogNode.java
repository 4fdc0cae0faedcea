/*
 * Wraps one raw log line: cid, bid, entry time and a field map. Bundle id and version are looked
 * up on demand, either at the top of the map or inside its "custom" entry.
 */
package com.sankuai.sailor.baseadapter.extension.fooddelivery.monitor.monitor_action.node;

import androidx.annotation.Keep;

import com.google.gson.internal.LinkedTreeMap;

import java.util.HashMap;
import java.util.Map;

@Keep
public class LogNode {
    private static final String CUSTOM = "custom";
    private static final String BUNDLE_ID = "dynBundleId";
    private static final String BUNDLE_VERSION = "dynBundleVer";

    private final String cid;
    private final String bid;
    private final long enterTime;
    private final Map<String, Object> map;

    /**
     * A null map is replaced with an empty HashMap, so getBundleValue and getMachMap never see
     * null.
     */
    public LogNode(String cid, String bid, long enterTime, Map<String, Object> map) {
        this.cid = cid;
        this.bid = bid;
        this.enterTime = enterTime;
        if (map == null) {
            this.map = new HashMap<>();
        } else {
            this.map = map;
        }
    }

    /**
     * A top-level String wins. A non-null value that is not a String returns null without checking
     * custom. custom is read only when the key's value is null and custom is a Gson LinkedTreeMap.
     * For example, {custom:{dynBundleId:"a"}} gives "a". A nested value that is not a String
     * throws ClassCastException, which the catch turns into null.
     */
    private String getBundleValue(String key) {
        try {
            Object object = map.get(key);
            if (object instanceof String) {
                return (String) object;
            }
            if (object == null && map.containsKey(CUSTOM)) {
                Object custom = map.get(CUSTOM);
                if (custom instanceof LinkedTreeMap) {
                    return (String) ((LinkedTreeMap) custom).get(key);
                }
            }
        } catch (Exception e) {
            return null;
        }
        return null;
    }

    public String getBid() {
        return bid;
    }

    public String getBundleId() {
        return getBundleValue(BUNDLE_ID);
    }

    public String getBundleVersion() {
        return getBundleValue(BUNDLE_VERSION);
    }

    public String getCid() {
        return cid;
    }

    public long getEnterTime() {
        return enterTime;
    }

    /**
     * Returns the backing map itself, either the caller's own map or the empty replacement.
     */
    public Map<String, Object> getMachMap() {
        return map;
    }

    @Override
    public String toString() {
        return "LogNode{" +
                "cid='" + cid + '\'' +
                ", bid='" + bid + '\'' +
                ", enterTime=" + enterTime +
                ", map=" + map +
                '}';
    }
}
