package com.sankuai.waimai.machpro.bundle;

/**
 * Options of one bundle load (MachBundleManager.loadBundle / loadBundleWithPreset). The callers hand
 * in none yet (null), so a load runs with the loader's defaults.
 */
public final class BundleLoadOptions {
}
