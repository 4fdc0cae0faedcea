package com.meituan.msi.addapter.storage;

/**
 * The arguments of clearAppAllStorage: it takes none.
 */
public final class ClearAppAllStorageParam {
}
