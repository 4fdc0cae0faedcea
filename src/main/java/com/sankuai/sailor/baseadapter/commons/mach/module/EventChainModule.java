/*
 * JS bridge onto EventChain records, each found by a category and key read from the incoming map
 * with defaults. create only ensures the chain exists. recordStep, finish and reportException also
 * use getOrCreate, so they work even if create was never called. Only create returns early on a
 * null map; the other methods read from the map directly.
 */
package com.sankuai.sailor.baseadapter.commons.mach.module;

import com.sankuai.sailor.baseadapter.commons.eventChain.EventChain;
import com.sankuai.waimai.foundation.utils.StringUtils2;
import com.sankuai.waimai.machpro.base.JSMethod;
import com.sankuai.waimai.machpro.base.MachMap;
import com.sankuai.waimai.machpro.instance.MPContext;
import com.sankuai.waimai.machpro.module.MPModule;

public class EventChainModule extends MPModule {
    public EventChainModule(MPContext context) {
        super(context);
    }

    /**
     * An absent or empty "key" falls back to "default_event".
     */
    private String getKey(MachMap map) {
        Object key = map.get("key");
        return key == null ? "default_event" : StringUtils2.defaultIfEmpty(key.toString(), "default_event");
    }

    /**
     * Same rule as getKey. For example, {"category": ""} gives "default_category", and
     * {"category": 5} gives "5" through toString.
     */
    private String getCategory(MachMap map) {
        Object key = map.get("category");
        return key == null ? "default_category" : StringUtils2.defaultIfEmpty(key.toString(), "default_category");
    }

    private String getStep(MachMap map) {
        Object key = map.get("step");
        return key == null ? "default_step" : StringUtils2.defaultIfEmpty(key.toString(), "default_step");
    }

    /**
     * An absent or empty exception becomes the empty string rather than a placeholder name.
     */
    private String getException(MachMap map) {
        Object exceptionObj = map.get("exception");
        return exceptionObj == null ? "" : StringUtils2.defaultIfEmpty(exceptionObj.toString(), "");
    }

    @JSMethod(methodName = "create")
    public void create(MachMap map) {
        if (map == null) {
            return;
        }
        String category = getCategory(map);
        String key = getKey(map);
        EventChain.getOrCreate(category, key);
    }

    @JSMethod(methodName = "recordStep")
    public void recordStep(MachMap map) {
        String category = getCategory(map);
        String key = getKey(map);
        // The step defaults to "default_step" when absent or empty.
        EventChain.getOrCreate(category, key).advanceStep(getStep(map));
    }

    @JSMethod(methodName = "finish")
    public void finish(MachMap map) {
        String category = getCategory(map);
        String key = getKey(map);
        EventChain.getOrCreate(category, key).finish();
    }

    @JSMethod(methodName = "reportException")
    public void reportException(MachMap map) {
        String category = getCategory(map);
        String key = getKey(map);
        String step = getStep(map);
        String exception = getException(map);
        // The step and the exception text go to the chain together. Either may be a default:
        // "default_step" or "".
        EventChain.getOrCreate(category, key).reportException(step, exception);
    }

}
