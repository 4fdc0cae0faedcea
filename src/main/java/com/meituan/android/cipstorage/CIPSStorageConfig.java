package com.meituan.android.cipstorage;

/**
 * The config of a business's storage that the cleaning hands to its CIPSBusinessCleaner. The cleaning core that
 * fills it has no file; no cleaner reads it yet.
 */
public class CIPSStorageConfig {
}
