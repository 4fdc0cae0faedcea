/*
 * Exposes fence lookup to the engine under the name "_geoHashFence": a call with a model key,
 * latitude and longitude returns that cell's polygon list from GeoHashFenceManager.
 */
package com.meituan.banma.matrix.model.geohashfence;

import com.meituan.banma.matrix.iotengine.base.JavaInterface;

import org.json.JSONArray;

import java.util.List;
import java.util.Map;

public class GeoHashFenceBridge extends JavaInterface {
    @Override
    public String name() {
        return "_geoHashFence";
    }

    @Override
    public boolean paramsCheck(Object[] objects) {
        // Needs exactly three arguments: a String key, then two Numbers.
        if (objects == null || objects.length != 3) {
            return false;
        }

        return (objects[0] instanceof String)
                && (objects[1] instanceof Number)
                && (objects[2] instanceof Number);
    }

    @Override
    public Object call(Object[] objects) throws Exception {
        String fenceKey = (String) objects[0];
        Double lat = ((Number) objects[1]).doubleValue();
        Double lng = ((Number) objects[2]).doubleValue();
        List<Map> fenceList = GeoHashFenceManager.getInstance().getGeoHashFence(fenceKey, lat, lng);
        if (fenceList == null) {
            // An unknown key, an invalid location or missing cell data all give an empty JSONArray
            // instead of null.
            return defaultResult();
        }

        return fenceList;
    }

    @Override
    public Object defaultResult() {
        return new JSONArray();
    }
}
