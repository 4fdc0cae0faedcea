/*
 * Caches entries in an access-ordered LinkedHashMap capped at five, evicting the least recently
 * used entry whenever a put pushes the count past the cap. get and put both lock on the instance,
 * and get counts hits and misses that toString reports as a rate. size is kept by hand alongside
 * the map, and every put ends with trimToSize.
 */
package com.meituan.dio.utils;

import com.meituan.dio.easy.cache.CacheEntry;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

public final class LruCache2<K, V> {
  /**
   * The true flag orders iteration by access, so each successful get moves its key to the end and
   * eviction takes from the front.
   */
  public final LinkedHashMap<K, V> map = new LinkedHashMap<>(0, 0.75f, true);

  /**
   * Number of cached entries.
   */
  public int size;

  private int maxSize;

  public int hitCount;

  public int missCount;

  public LruCache2() {
    this.maxSize = 5;
  }

  public final Object get(String key) {
    if (key == null) {
      throw new NullPointerException("key == null");
    }

    Object mapValue;
    synchronized (this) {
      mapValue = map.get(key);
      if (mapValue != null) {
        hitCount++;
        return mapValue;
      }
      missCount++;
    }

    return null;
  }

  @SuppressWarnings("unchecked")
  public final void put(String key, CacheEntry value) {
    synchronized (this) {
      // Raised before the put and undone if the key already existed, so replacing a key leaves
      // size unchanged.
      size++;
      V previous = map.put((K) key, (V) value);
      if (previous != null) {
        size--;
      }
    }

    // Runs outside the lock above and takes the lock again for each eviction step.
    trimToSize(maxSize);
  }

  private void trimToSize(int maxSize) {
    while (true) {
      K key;
      V value;
      synchronized (this) {
        // Guards the hand-kept count against drifting from the map.
        if (size < 0 || (map.isEmpty() && size != 0)) {
          throw new IllegalStateException(
              getClass().getName() + ".sizeOf() is reporting inconsistent results!");
        }

        // With the cap of five, a sixth distinct put makes size 6; one front entry is evicted,
        // size drops to 5, and the loop stops.
        if (size <= maxSize) {
          break;
        }

        // In access order the least recently used entry comes first
        Iterator<Map.Entry<K, V>> iterator = map.entrySet().iterator();
        Map.Entry<K, V> toEvict = iterator.hasNext() ? iterator.next() : null;

        if (toEvict == null) {
          break;
        }

        key = toEvict.getKey();
        value = toEvict.getValue();
        map.remove(key);
        size--;
      }
    }
  }

  public final void remove(String key) {
    V previous;
    synchronized (this) {
      previous = map.remove(key);
      if (previous != null) {
        size--;
      }
    }
  }

  @Override
  public synchronized final String toString() {
    int accesses = hitCount + missCount;
    // Integer division, so 3 hits and 1 miss give 300 / 4 = 75.
    int hitPercent = accesses != 0 ? (100 * hitCount / accesses) : 0;
    return String.format("LruCache[maxSize=%d,hits=%d,misses=%d,hitRate=%d%%]",
            maxSize, hitCount, missCount, hitPercent);
  }
}
