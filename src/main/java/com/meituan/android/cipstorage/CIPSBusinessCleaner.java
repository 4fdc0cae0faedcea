package com.meituan.android.cipstorage;

/**
 * A business's hooks into the storage cleaning, registered through ServiceLoader under its key: told when the
 * cleaning of its storage starts and ends, when its storage grows past its size, and when a config grows past its
 * limit.
 */
public abstract class CIPSBusinessCleaner {

    public abstract void onClearDataStart(String key, CIPSStorageConfig storageConfig);

    public abstract void onClearDataOver(String key, CIPSStorageConfig storageConfig);

    public abstract void onStorageExceed(String key, CIPSStorageConfig storageConfig, long occupySize);

    public abstract void onConfigExceed(String key, CIPSStorageConfig storageConfig, long size, long limit);
}
