/*
 * Keeps one GeoHashFence per model key and fans location events out to them. init registers the
 * engine bridge and a fence for each configured key. checkGeoHashFence then forwards every
 * location to each fence for download checks, while getGeoHashFence routes a lookup to the fence
 * for one key. The instance is a process-wide singleton, and caches is the shared state both paths
 * read.
 */
package com.meituan.banma.matrix.model.geohashfence;

import android.text.TextUtils;

import com.meituan.banma.matrix.algdeploy.runtime.NativeBridgeManager;
import com.meituan.banma.matrix.iotengine.base.JavaInterface;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class GeoHashFenceManager {

    /**
     * Keyed by model key; being a concurrent map, it can be iterated while a key is registered
     * without throwing.
     */
    public Map<String, GeoHashFence> caches = new ConcurrentHashMap<>();

    public static GeoHashFenceManager getInstance() {
        return SingletonHolder.INSTANCE;
    }

    private GeoHashFenceManager() {

    }

    public void init() {
        // With no configured keys, neither the bridge nor any fence is set up.
        if (GeoHashFenceConfig.GEO_HASH_FENCE == null || GeoHashFenceConfig.GEO_HASH_FENCE.length == 0) {
            return;
        }

        injectCrossingFenceBridge();
        for (int i = 0; i < GeoHashFenceConfig.GEO_HASH_FENCE.length; i++) {
            registerGeoHashFence(GeoHashFenceConfig.GEO_HASH_FENCE[i]);
        }
    }

    /**
     * Ignores empty keys and keeps an existing fence, so registering the same key twice creates
     * nothing new.
     */
    public void registerGeoHashFence(String modelKey) {
        if (TextUtils.isEmpty(modelKey)) {
            return;
        }

        GeoHashFence geoHashFence = caches.get(modelKey);
        if (geoHashFence == null) {
            geoHashFence = new GeoHashFence(modelKey);
            caches.put(modelKey, geoHashFence);
        }
    }

    public void checkGeoHashFence(double lat, double lng) {
        if (caches.isEmpty()) {
            return;
        }

        for (Map.Entry<String, GeoHashFence> item : caches.entrySet()) {
            item.getValue().checkGeoHashFence(lat, lng);
        }
    }

    public void cleanAllGeoHashFence() {
        if (caches.isEmpty()) {
            return;
        }

        for (Map.Entry<String, GeoHashFence> item : caches.entrySet()) {
            item.getValue().cleanGeoHashFence();
        }
    }

    /**
     * Returns null for an unregistered key, which the bridge turns into an empty array.
     */
    public List<Map> getGeoHashFence(String modelKey, double lat, double lng) {
        GeoHashFence geoHashFence = caches.get(modelKey);
        if (geoHashFence == null) {
            return null;
        }

        return geoHashFence.query(lat, lng);
    }

    private void injectCrossingFenceBridge() {
        JavaInterface javaInterface = new GeoHashFenceBridge();
        // create hands back the same bridge instance on every call.
        NativeBridgeManager.getInstance().registerBridge(new NativeBridgeManager.IBridgeProvider() {
            @Override
            public JavaInterface create() {
                return javaInterface;
            }

            @Override
            public String name() {
                return javaInterface.name();
            }
        });
    }

    /**
     * The holder class creates the instance on the first getInstance call.
     */
    public static final class SingletonHolder {
        private static final GeoHashFenceManager INSTANCE = new GeoHashFenceManager();

        private SingletonHolder() {
        }
    }
}
