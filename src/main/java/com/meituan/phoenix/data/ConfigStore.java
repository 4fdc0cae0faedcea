package com.meituan.phoenix.data;

import android.text.TextUtils;

import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

/** Routes by key; a request key bound to a tag uses the route stored under that tag. */
public final class ConfigStore {

    private static final ConfigStore instance = new ConfigStore();

    private final ConcurrentHashMap<String, RouteEntry> routes = new ConcurrentHashMap<>();
    private final ConcurrentHashMap<String, String> tags = new ConcurrentHashMap<>();

    public static ConfigStore getInstance() {
        return instance;
    }

    public void updateRoutes(List<RouteEntry> entries) {
        for (RouteEntry entry : entries) {
            if (entry != null && !TextUtils.isEmpty(entry.key)) {
                routes.put(entry.key, entry);
            }
        }
    }

    public void bindTag(String key, String tag) {
        if (TextUtils.isEmpty(key)) {
            return;
        }
        if (TextUtils.isEmpty(tag)) {
            tags.remove(key);
        } else {
            tags.put(key, tag);
        }
    }

    public RouteEntry getRoute(String key) {
        if (TextUtils.isEmpty(key)) {
            return null;
        }
        String tag = tags.get(key);
        RouteEntry entry = tag != null ? routes.get(tag) : null;
        return entry != null ? entry : routes.get(key);
    }
}
