/*
 * Callback pair that reports either the loaded MachBundle or the LoadError when a bundle load
 * finishes.
 */
package com.sankuai.waimai.mach.container;

import androidx.annotation.NonNull;

import com.sankuai.waimai.mach.manager.cache.MachBundle;
import com.sankuai.waimai.mach.manager.load.LoadError;

public interface BundleLoadListener {
    void onBundleLoaded(@NonNull MachBundle bundle);

    void onBundleLoadFailed(@NonNull LoadError error);
}
