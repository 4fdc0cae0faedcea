package org.apache.flink.cep.common.collections;

/**
 * Called by LoadingHashMap.getOrLoad on a cache miss to produce the value for the key.
 */
public interface ValueLoader<K, V> {
    org.apache.flink.cep.nfa.sharedbuffer.b apply(Object obj);
}
