package com.dianping.networklog.protocol;

import java.util.Collections;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Sets that several threads may read and change at once.
 */
public final class SetFactory {

    private SetFactory() {
    }

    public static <T> Set<T> newSet() {
        return Collections.newSetFromMap(new ConcurrentHashMap<T, Boolean>());
    }
}
