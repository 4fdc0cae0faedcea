package com.meituan.android.mrn.engine;

/**
 * An installed MRN bundle: its name, its version and the folder it was unpacked to.
 */
public final class BundleConfig {
    public final String name;
    public final String version;
    public final String bundleDir;

    public BundleConfig(String name, String version, String bundleDir) {
        this.name = name;
        this.version = version;
        this.bundleDir = bundleDir;
    }

    public String getBundleDir() {
        return bundleDir;
    }

    /** The key of this bundle version's code cache status. */
    public String getCacheKey() {
        return buildCacheKey(name, version);
    }

    public static String buildCacheKey(String name, String version) {
        return name + "@" + version;
    }
}
