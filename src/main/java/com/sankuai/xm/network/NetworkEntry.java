package com.sankuai.xm.network;

/**
 * A network that NetworkStateListener hears added or removed; no line makes one or reads it.
 */
public final class NetworkEntry {
}
