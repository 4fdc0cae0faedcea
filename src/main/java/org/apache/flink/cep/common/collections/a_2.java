package org.apache.flink.cep.common.collections;

/**
 * Called by b.a on a cache miss to produce the value for the key.
 */
public interface a_2<K, V> {
    org.apache.flink.cep.nfa.sharedbuffer.b apply(Object obj);
}
