/*
 * Exposes A/B strategy lookups to MachPro script code as JS methods. getStrategy and
 * getRealTimeStrategy follow the same path: read sceneKey and groupKey from the argument map, turn
 * them into strings, ask the ABStrategyManager singleton (created from this module's context if
 * needed) for the matching strategy, and copy its fields into a new MachMap. Both return null when
 * no strategy matches, so scripts must handle a null result. hitGoldenStrategy performs no lookup
 * at all.
 */
package com.sankuai.sailor.abtest.module;

import android.content.Context;
import android.util.Log;

import com.sankuai.sailor.abtest.ABStrategy;
import com.sankuai.sailor.abtest.ABStrategyManager;
import com.sankuai.waimai.machpro.base.JSMethod;
import com.sankuai.waimai.machpro.base.MachMap;
import com.sankuai.waimai.machpro.instance.MPContext;
import com.sankuai.waimai.machpro.module.MPModule;
import com.sankuai.waimai.machpro.util.ConvertUtils;

public class SLABStrategyModule extends MPModule {
    public SLABStrategyModule(MPContext context) {
        super(context);
    }

    @JSMethod(methodName = "getStrategy")
    public MachMap getStrategy(MachMap args) {
        Object sceneKey = args.get("sceneKey");
        Object groupKey = args.get("groupKey");

        // Non-string values become text, e.g. a Double 3.0 becomes "3.0" and will not match a key
        // stored as "3"; a missing key stays null and matches only entries whose key is null.
        String sceneKeyStr = sceneKey != null ? String.valueOf(sceneKey) : null;
        String groupKeyStr = groupKey != null ? String.valueOf(groupKey) : null;

        Context context = getMachContext().getContext();
        // If the singleton already exists this context is ignored.
        ABStrategy strategy = ABStrategyManager.getInstance(context).findStrategy(sceneKeyStr, groupKeyStr);
        if (strategy == null) {
            return null;
        }
        // Keys are the Java field names, not the snake_case JSON names the strategy was parsed
        // from.
        MachMap machMap = new MachMap();
        machMap.put("sceneKey", strategy.sceneKey);
        machMap.put("modelName", strategy.modelName);
        machMap.put("groupName", strategy.groupName);
        machMap.put("groupKey", strategy.groupKey);
        machMap.put("configName", strategy.configName);
        machMap.put("configInfo", strategy.configInfo);
        machMap.put("expKey", strategy.expKey);
        if (strategy.param != null) {
            // A failed param conversion is logged, and the map is returned without "param".
            try {
                machMap.put("param", ConvertUtils.toMachMap(strategy.param));
            } catch (Exception e) {
                Log.e("SLABStrategyModule", "param conversion failed", e);
            }
        }
        return machMap;
    }

    @JSMethod(methodName = "hitGoldenStrategy")
    public boolean hitGoldenStrategy() {
        // Always true, whatever strategies are loaded.
        return true;
    }

    @JSMethod(methodName = "getRealTimeStrategy")
    public MachMap getRealTimeStrategy(MachMap args) {
        Object sceneKey = args.get("sceneKey");
        Object groupKey = args.get("groupKey");

        String sceneKeyStr = sceneKey != null ? String.valueOf(sceneKey) : null;
        String groupKeyStr = groupKey != null ? String.valueOf(groupKey) : null;

        Context context = getMachContext().getContext();
        // Reads the same in-memory list as getStrategy, so both methods return the same data for
        // the same keys.
        ABStrategy strategy = ABStrategyManager.getInstance(context).findStrategy(sceneKeyStr, groupKeyStr);
        if (strategy == null) {
            return null;
        }
        MachMap machMap = new MachMap();
        machMap.put("sceneKey", strategy.sceneKey);
        machMap.put("modelName", strategy.modelName);
        machMap.put("groupName", strategy.groupName);
        machMap.put("groupKey", strategy.groupKey);
        machMap.put("configName", strategy.configName);
        machMap.put("configInfo", strategy.configInfo);
        machMap.put("expKey", strategy.expKey);
        // As in getStrategy, a failed conversion is logged and the map is returned without
        // "param".
        if (strategy.param != null) {
            try {
                machMap.put("param", ConvertUtils.toMachMap(strategy.param));
            } catch (Exception e) {
                Log.e("SLABStrategyModule", "param conversion failed", e);
            }
        }
        return machMap;
    }
}
