/*
 * Caches the result of create(key) for each key. get calls create only when the key is absent. A
 * null result is not stored, so that key is tried again on the next call.
 */
package com.sankuai.meituan.tracing;

import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Function;

public abstract class Memoizer<K, V> {

  public final ConcurrentHashMap<K, V> cache = new ConcurrentHashMap<>();

  public Object tag;

  public final V get(K key) {
    return cache.computeIfAbsent(key, new Function<K, V>() {
      @Override
      public V apply(K key) {
        return create(key);
      }
    });
  }

  public abstract V create(K key);
}
