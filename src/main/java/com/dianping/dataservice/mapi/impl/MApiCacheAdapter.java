/*
 * Declares a CacheStore implementation with no members of its own.
 */
package com.dianping.dataservice.mapi.impl;

import com.dianping.dataservice.cache.CacheStore;

@Deprecated
public final class MApiCacheAdapter implements CacheStore {
}
