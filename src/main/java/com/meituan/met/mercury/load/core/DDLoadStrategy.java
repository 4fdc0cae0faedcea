package com.meituan.met.mercury.load.core;

/**
 * Where the loader looks for a resource: the local copy first, the local copy only, or the network only.
 */
public enum DDLoadStrategy {
    LOCAL_FIRST,
    LOCAL_ONLY,
    NET_ONLY
}
