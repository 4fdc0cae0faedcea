/*
 * Keeps the most recent fixes as a JSON list in CourierCipStorage under key_locations, bounded by
 * maxCount. An in-memory copy is reused until key_locations_tag changes. addLocation loads the
 * list, trims the oldest entry, appends, saves and writes a new tag; getLatestLocation and
 * getRecentLocations read through loadLocations. Every method that reads or changes the list locks
 * the singleton. addLocation checks its config switch before taking the lock.
 */
package com.sankuai.sailor.baseadapter.extension.courier.locate.courier;

import android.text.TextUtils;
import android.util.Pair;

import com.google.gson.Gson;
import com.sankuai.sailor.baseadapter.extension.courier.cipstorage.CourierCipStorage;
import com.sankuai.sailor.baseadapter.extension.courier.config.CourierConfig;
import com.sankuai.sailor.baseadapter.extension.courier.locate.bean.LocationInfo;
import com.sankuai.sailor.infra.base.monitor.ExceptionReporter;

import java.util.ArrayList;
import java.util.List;

public final class LocationCache {
    /**
     * The constructor sets this to the larger of two config counts, each defaulting to 10. For
     * example, 10 and 30 give 30.
     */
    public int maxCount = 10;
    /**
     * The tag string paired with the list that was loaded under it. loadLocations reuses the list
     * only while this tag matches the stored one.
     */
    public volatile Pair<String, List<LocationInfo>> cachedPair;
    public final Gson gson = new Gson();

    public LocationCache() {
        int arrivedGPSPointCount =
            CourierConfig.getInstance().getInt(10, "matrixConfig2/arrivedGPSPointCount");
        int deliveredGPSPointCount =
            CourierConfig.getInstance().getInt(10, "matrixConfig2/deliveredGPSPointCount");
        maxCount = Math.max(arrivedGPSPointCount, deliveredGPSPointCount);
    }

    public static LocationCache getInstance() {
        return Holder.INSTANCE;
    }

    public final void addLocation(LocationInfo locationInfo) {
        boolean switchState = CourierConfig.getInstance().getBoolean("locationConfig/switchSpCache", true);
        // With the switch off nothing is stored, and reads keep returning the list already in
        // storage.
        if (!switchState) {
            return;
        }
        synchronized (this) {
            // This may be the cached list itself, so the in-memory copy changes before it is saved
            // and the tag rewritten.
            List<LocationInfo> list = loadLocations();
            // Only one entry is removed per add. A stored list already above maxCount, left from a
            // run with a larger maxCount, therefore stays above it.
            if (list.size() >= maxCount) {
                list.remove(0);
            }
            list.add(locationInfo);
            try {
                CourierCipStorage.getInstance().put("key_locations", gson.toJson(list));
            } catch (IllegalArgumentException e) {
                // Even when the save fails, the tag below is still rewritten, so the next load
                // rereads whatever is stored.
                ExceptionReporter.reportException(LocationCache.class, e);
            }
            // A fresh tag tells other readers that the stored list has changed.
            CourierCipStorage.getInstance().put("key_locations_tag",
                String.valueOf(((System.currentTimeMillis() * 10000) + ((long) (Math.random() * 1000)))));
        }
    }

    /**
     * Returns the newest stored LocationInfo itself, not a copy, or null when nothing is stored.
     */
    public final synchronized LocationInfo getLatestLocation() {
        List<LocationInfo> list = loadLocations();
        if (list.isEmpty()) {
            return null;
        }
        return list.get(list.size() - 1);
    }

    /**
     * A count of 0 or less gives an empty list, and a count at or above the size copies
     * everything. Otherwise it returns the last count entries, oldest first; for example, 5 stored
     * entries and count 2 give entries 3 and 4 (0-based). The result is always a new list.
     */
    public final synchronized ArrayList<LocationInfo> getRecentLocations(int count) {
        if (count <= 0) {
            return new ArrayList<>();
        }
        List<LocationInfo> list = loadLocations();
        if (list.isEmpty()) {
            return new ArrayList<>();
        }
        if (count >= list.size()) {
            return new ArrayList<>(list);
        }
        return new ArrayList<>(
            list.subList(list.size() - count, list.size())
        );
    }

    /**
     * The in-memory list is reused only when its tag equals the stored tag; otherwise the JSON is
     * parsed again. A parse error is reported and leaves an empty list, which is still cached
     * under the current tag.
     */
    public final synchronized List<LocationInfo> loadLocations() {
        boolean hasValidCache = false;
        if (cachedPair != null && cachedPair.first != null && cachedPair.second != null) {
            String tag =
                CourierCipStorage.getInstance().getString("key_locations_tag", "");
            hasValidCache = cachedPair.first.equals(tag);
        }
        if (hasValidCache) {
            return cachedPair.second;
        }
        ArrayList arrayList = new ArrayList();
        try {
            String locationsJson =
                CourierCipStorage.getInstance().getString("key_locations", "[]");
            if (!TextUtils.isEmpty(locationsJson)) {
                arrayList.addAll(
                    gson.fromJson(locationsJson, new LocationListToken().getType())
                );
            }
        } catch (Exception e) {
            ExceptionReporter.reportException(LocationCache.class, e);
        }
        String tag = CourierCipStorage.getInstance().getString("key_locations_tag", "");
        cachedPair = new Pair(tag, arrayList);
        return arrayList;
    }

    public static final class Holder {
        public static final LocationCache INSTANCE = new LocationCache();
    }
}
