/*
 * One feature inside a RenderFeatureGroup, addressed in the renderer by the group's layerId plus a
 * fixed index. Each typed property setter sends its value to the renderer and then mirrors it into
 * a local map, which getProperty and getProperties read back. The geometry setters write a point,
 * line or polygon to the same slot. setProperties hands a mixed map to the typed setters by
 * runtime type.
 */
package com.sankuai.meituan.mapsdk.core.render.model;

import com.meituan.mtmap.rendersdk.SdkExceptionHandler;
import com.sankuai.meituan.mapsdk.core.render.MapRenderer;
import com.sankuai.meituan.mapsdk.maps.model.LatLng;
import com.sankuai.sailor.infra.middleware.upgrade.CommonUtils2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Random;

public final class RenderFeature {
    public final RenderFeatureGroup source;
    public final MapRenderer renderer;
    /**
     * Slot of this feature within its group; every renderer call from this object targets it.
     */
    public final int featureIndex;
    /**
     * Holds only values stored by this object's setters, and only when both renderer and source
     * were non-null.
     */
    public final HashMap<String, Object> properties;

    public RenderFeature(MapRenderer mapRenderer, RenderFeatureGroup featureGroup, int i) {
        renderer = mapRenderer;
        source = featureGroup;
        featureIndex = i;
        properties = new HashMap<>();
    }

    public static String generateRandomId() {
        try {
            // Builds a 20-character id by drawing each character uniformly from these 62 letters
            // and digits. On an exception it reports through SdkExceptionHandler and returns an
            // empty id.
            String generateurllibstr = "abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789";
            Random random = new Random();
            StringBuffer id = new StringBuffer();
            for (int i = 0; i < 20; i++) {
                id.append(generateurllibstr.charAt(random.nextInt(generateurllibstr.length())));
            }
            return id.toString();
        } catch (Exception e) {
            SdkExceptionHandler.handleException(e);
            return "";
        }
    }

    public final void setFloatProperty(String str, float f) {
        // Without a renderer or group nothing is sent and the local map is left alone, so
        // getProperty stays null for this key.
        if (renderer == null || source == null) {
            return;
        }
        renderer.addFeatureProperty(source.layerId, featureIndex, str, f);
        properties.put(str, f);
    }

    public final void setStringProperty(String str, String str2) {
        if (renderer == null || source == null) {
            return;
        }
        renderer.addFeatureProperty(source.layerId, featureIndex, str, str2);
        properties.put(str, str2);
    }

    public final void setBooleanProperty(String str, boolean z) {
        if (renderer == null || source == null) {
            return;
        }
        renderer.addFeatureProperty(source.layerId, featureIndex, str, z);
        properties.put(str, z);
    }

    public final void setDoubleArrayProperty(String str, double[] dArr) {
        if (renderer == null || source == null) {
            return;
        }
        renderer.addFeatureProperty(source.layerId, featureIndex, str, dArr);
        properties.put(str, dArr);
    }

    public final HashMap<String, Object> getProperties() {
        return this.properties;
    }

    public final Object getProperty(String str) {
        return this.properties.get(str);
    }

    public final boolean hasOriginalRank() {
        // Looks only at the local map, so it is true once any setter has stored originalRank,
        // whatever the value.
        return this.properties.containsKey("originalRank");
    }

    public final void setPointGeometry(LatLng latLng) {
        // A point is also dropped when isValidLatLng rejects it; the line and polygon setters do
        // no such check here.
        if (renderer == null || source == null || !CommonUtils2.isValidLatLng(latLng)) {
            return;
        }
        renderer.setFeatureGeometry(source.layerId, featureIndex, GeometryType.Point, latLng);
    }

    public final void setLineGeometry(List<LatLng> list) {
        if (renderer == null || source == null) {
            return;
        }
        renderer.setFeatureGeometry(source.layerId, featureIndex, GeometryType.Line, list);
    }

    public final void setPolygonGeometry(ArrayList<List<LatLng>> arrayList) {
        if (renderer == null || source == null) {
            return;
        }
        renderer.setFeatureMultiGeometry(source.layerId, featureIndex, GeometryType.Polygon, arrayList);
    }

    public final void setProperties(HashMap<String, Object> hashMap) {
        if (hashMap == null) {
            return;
        }
        List<String> keys = new ArrayList<>(hashMap.keySet());
        for (String str : keys) {
            Object obj = hashMap.get(str);
            // Null values are skipped, leaving any earlier value for that key in place.
            if (obj == null) {
                continue;
            }
            // Integer, Double, List and other types match no branch and are ignored, so a float
            // value must be boxed as Float to be sent.
            if (obj instanceof Boolean) {
                setBooleanProperty(str, ((Boolean) obj).booleanValue());
            } else if (obj instanceof Float) {
                setFloatProperty(str, ((Float) obj).floatValue());
            } else if (obj instanceof String) {
                setStringProperty(str, (String) obj);
            } else if (obj instanceof double[]) {
                setDoubleArrayProperty(str, (double[]) obj);
            }
        }
    }
}
