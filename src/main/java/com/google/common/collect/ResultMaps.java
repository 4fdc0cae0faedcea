package com.google.common.collect;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The IoT engine's merged static helpers: results wrapped in maps under their keys.
 */
public final class ResultMaps {

    private ResultMaps() {
    }

    /** A new map that holds value under key. */
    public static HashMap<String, Object> wrap(Object value, String key) {
        HashMap<String, Object> map = new HashMap<>();
        map.put(key, value);
        return map;
    }

    /** The lane segmentation result: the lanes under "lanes_info" and the crosswalk area under "cw_area". */
    public static HashMap<String, Object> laneSegResult(List<Map<String, Object>> lanes, int cwArea) {
        HashMap<String, Object> map = wrap(lanes, "lanes_info");
        map.put("cw_area", cwArea);
        return map;
    }
}
