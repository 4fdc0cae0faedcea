package com.meituan.banma.routerconfig;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * The route map that generated scanners fill: a HashMap that also keeps every put in order, so that a route id
 * registered twice can still be found after the map has kept only the later class.
 */
public class SafeKeyCheckMap<K, V> extends HashMap<K, V> {
    private final List<MapItem<K, V>> originData = new ArrayList<>();

    @Override
    public V put(K key, V value) {
        originData.add(new MapItem<>(key, value));
        return super.put(key, value);
    }

    public List<MapItem<K, V>> getOriginData() {
        return originData;
    }

    /** One put; two items are equal when their keys are. */
    public static class MapItem<K, V> {
        public final K key;
        public final V value;

        public MapItem(K key, V value) {
            this.key = key;
            this.value = value;
        }

        @Override
        public boolean equals(Object o) {
            return o instanceof MapItem && (key == null ? ((MapItem<?, ?>) o).key == null : key.equals(((MapItem<?, ?>) o).key));
        }

        @Override
        public int hashCode() {
            return key == null ? 0 : key.hashCode();
        }
    }
}
