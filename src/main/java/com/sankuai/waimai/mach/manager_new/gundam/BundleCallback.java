/*
 * Receives a bundle entry once loading ends, in success or failure.
 */
package com.sankuai.waimai.mach.manager_new.gundam;

import androidx.annotation.NonNull;

public interface BundleCallback {
    void onSuccess(@NonNull BundleEntry bundleEntry);

    void onFailure(@NonNull BundleEntry bundleEntry);
}
