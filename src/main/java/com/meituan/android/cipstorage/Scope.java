package com.meituan.android.cipstorage;

/**
 * Where a stored value or file lives. Key-value scopes share one store under suffixed keys; file
 * scopes name a sub-folder of the channel's folder.
 */
public enum Scope {
    DEFAULT, PRIMARY, SECONDARY, TERTIARY, QUATERNARY, INTERNAL, MSI, MSI_CACHE, TEMP, INNER, BUNDLES, PRESET_BUNDLES, f
}
