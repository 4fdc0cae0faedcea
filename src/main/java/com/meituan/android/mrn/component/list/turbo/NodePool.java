/*
 * Recycles TurboNode objects in first-in, first-out queues keyed by viewType. acquire takes the
 * oldest pooled node of a type, or returns null when none is pooled. release silently drops the
 * node once that type already holds 100.
 */
package com.meituan.android.mrn.component.list.turbo;

import android.util.SparseArray;

import java.util.LinkedList;

/**
 * TurboNode 对象池：按 viewType 分组缓存，每组最多缓存 maxPoolSize 个节点。
 */
public final class NodePool {

    public final int maxPoolSize = 100;

    public final SparseArray<LinkedList<TurboNode>> pool = new SparseArray<>();

    public final TurboNode acquire(int viewType) {
        LinkedList<TurboNode> list = pool.get(viewType);
        return list == null || list.size() == 0 ? null : list.pollFirst();
    }

    public final void release(TurboNode turboNode) {
        final int type = turboNode.viewType;

        LinkedList<TurboNode> list = pool.get(type);

        if (list == null) {
            list = new LinkedList<>();
            pool.put(type, list);
        }

        if (list.size() < maxPoolSize) {
            list.addLast(turboNode);
        }
    }

}
