/*
 * Keeps one process-wide manager that looks up A/B strategies in an in-memory raw list and keeps a
 * small map cache. Each read (findStrategy, getCommonParamStrategies) first runs checkStrategies,
 * which acts only inside one package name: there it creates the list on first use and drops the
 * "gold_experience"/"gold_experience_global" entry unless its expKey is "A" or "B". Outside that
 * package the list is left untouched, possibly null, so both readers guard against null. List
 * elements are cast to ABStrategy on every read.
 */
package com.sankuai.sailor.abtest;

import android.content.Context;
import android.text.TextUtils;

import com.dianping.nvnetwork.cache.CommonUtils2;
import com.meituan.android.cipstorage.CipStorage;
import com.sankuai.common.utils.NumberUtils;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public final class ABStrategyManager {

    public static ABStrategyManager instance;

    public Context context;

    public ArrayList strategies;

    public HashMap cache;

    /**
     * Synchronized so only one instance is ever created; the context from the first call is kept
     * and contexts passed later are ignored.
     */
    public static synchronized ABStrategyManager getInstance(Context context) {
        if (instance == null) {
            ABStrategyManager manager = new ABStrategyManager();
            manager.context = context;
            CipStorage.open(context, "sailor_channel_ab_strategy");
            manager.cache = new HashMap<>();
            instance = manager;
        }
        return instance;
    }

    /**
     * Linear scan returning the first entry whose sceneKey and groupKey both match;
     * TextUtils.equals treats null as equal to null, so a null key matches an entry with a null
     * key. Returns null when nothing matches or the list is null or empty.
     */
    public final ABStrategy findStrategy(String sceneKey, String groupKey) {
        checkStrategies();
        if (strategies != null && !strategies.isEmpty()) {
            for (Object strategy : strategies) {
                if (strategy != null && TextUtils.equals(((ABStrategy) strategy).sceneKey, sceneKey)
                        && TextUtils.equals(((ABStrategy) strategy).groupKey, groupKey)) {
                    return ((ABStrategy) strategy);
                }
            }
        }
        return null;
    }

    /**
     * Returns null, not an empty list, when there are no strategies; otherwise a possibly empty
     * list of four-key maps.
     */
    public final ArrayList getCommonParamStrategies() {
        checkStrategies();
        if (strategies != null && !strategies.isEmpty()) {
            ArrayList commonParamStrategies = new ArrayList<>();
            for (Object strategy : strategies) {
                if (strategy == null) {
                    continue;
                }
                Map param = ((ABStrategy) strategy).param;
                // The value is turned into text before parsing, e.g. a string "1" gives 1 and is
                // kept, while a missing commonParam is skipped.
                if (param != null && !param.isEmpty() && param.containsKey("commonParam")
                        && NumberUtils.parseInt(param.get("commonParam") + "", 0) == 1) {
                    HashMap map = new HashMap(4);
                    map.put("sceneKey", ((ABStrategy) strategy).sceneKey);
                    map.put("groupKey", ((ABStrategy) strategy).groupKey);
                    map.put("expKey", ((ABStrategy) strategy).expKey);
                    // Stores the strategy's own param map, so the result and the strategy share
                    // it.
                    map.put("param", ((ABStrategy) strategy).param);
                    commonParamStrategies.add(map);
                }
            }
            return commonParamStrategies;
        }
        return null;
    }

    /**
     * Stores the given object under a key that joins the scene and group names with "|".
     */
    public final void putNetRequestDetourCache(CommonUtils2 netRequestCommonUtils) {
        if (!TextUtils.isEmpty("net_request_detour") && !TextUtils.isEmpty("net_request_detour_exp_android")) {
            cache.put("net_request_detour|net_request_detour_exp_android", netRequestCommonUtils);
        }
    }

    @Deprecated
    public final void checkStrategies() {
        // Outside this package the method returns at once, leaving strategies as it is, possibly
        // null.
        if (!TextUtils.equals(context.getPackageName(), "com.sankuai.sailor.afooddelivery")) {
            return;
        }
        com.dianping.codelog.Utils.SailorUtils.getAbTestProvider().getClass();
        Object abStrategyManagerobject = null;
        // In that package the first call only creates an empty list and returns.
        if (strategies == null) {
            strategies = new ArrayList<>();
            return;
        }
        // Keeps the last matching entry, so only one gold_experience entry is examined.
        for (Object strategy : strategies) {
            abStrategyManagerobject = ((strategy != null && TextUtils.equals(((ABStrategy) strategy).sceneKey, "gold_experience") && TextUtils.equals(((ABStrategy) strategy).groupKey, "gold_experience_global")) ? strategy : abStrategyManagerobject);
        }
        ABStrategy test = (ABStrategy) abStrategyManagerobject;
        if (test == null) {
            return;
        }
        // For example an expKey of "C" or null removes the entry, so findStrategy no longer
        // returns it.
        if (!TextUtils.equals(test.expKey, "A") && !TextUtils.equals(test.expKey, "B")) {
            strategies.remove(test);
            return;
        }
    }

    /**
     * Source-retention annotation with no members, so nothing of it remains after compilation.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface UpdateSource {
    }
}
