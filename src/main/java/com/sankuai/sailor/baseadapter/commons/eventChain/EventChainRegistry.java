/*
 * Shared map from buildKey strings to live EventChain objects.
 */
package com.sankuai.sailor.baseadapter.commons.eventChain;

import java.util.concurrent.ConcurrentHashMap;

public final class EventChainRegistry {

    public static final ConcurrentHashMap<String, EventChain> chains = new ConcurrentHashMap<>();
}
