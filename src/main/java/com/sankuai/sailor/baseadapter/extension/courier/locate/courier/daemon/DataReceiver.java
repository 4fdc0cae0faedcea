/*
 * Turns two data broadcasts into cached features. A tailback Bundle is copied key by key into a
 * map, and a city cold-area JSON string is parsed with Gson; any other action is ignored.
 */
package com.sankuai.sailor.baseadapter.extension.courier.locate.courier.daemon;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.google.gson.Gson;
import com.meituan.banma.matrix.feature.FeatureManager;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

/**
 * Caches data broadcasts (tailback and city cold area) as Matrix features.
 */
public final class DataReceiver extends BroadcastReceiver {
    @Override
    public final void onReceive(Context context, Intent intent) {
        String action = intent.getAction();

        if ("SLTailback".equals(action)) {
            Bundle bundle = intent.getBundleExtra("data");
            // A broadcast without the data Bundle caches nothing, so any earlier feature stays as
            // it was.
            if (bundle != null) {
                Map<String, Object> map = new HashMap<>();
                Set<String> set = bundle.keySet();
                for (String key : set) {
                    // Values keep their runtime types from the Bundle; nothing is converted to
                    // strings.
                    Object value = bundle.get(key);
                    map.put(key, value);
                }
                FeatureManager.getInstance().cacheNewFeature("_courier_tailback", map, 7200L);
            }
        } else if ("SLCityColdArea".equals(action)) {
            String s = intent.getStringExtra("data");
            // A missing string caches nothing, and malformed JSON makes Gson throw
            // JsonSyntaxException out of onReceive.
            if (s != null) {
                Gson gson = new Gson();
                Map<String, Object> map = gson.fromJson(s, new MapTypeToken().getType());
                FeatureManager.getInstance().cacheNewFeature("_city_coldArea", map, 0L);
            }
        }
    }
}
