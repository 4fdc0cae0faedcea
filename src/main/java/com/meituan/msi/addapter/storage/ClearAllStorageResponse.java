package com.meituan.msi.addapter.storage;

/**
 * Result of clearAppAllStorage: the number of bytes removed.
 */
public final class ClearAllStorageResponse {
    public long removedSize;
}
