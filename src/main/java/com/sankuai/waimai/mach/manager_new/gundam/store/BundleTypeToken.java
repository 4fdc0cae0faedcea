/*
 * Captures the generic BundleEntry type for Gson, so stored JSON can be parsed back into an entry.
 */
package com.sankuai.waimai.mach.manager_new.gundam.store;

import com.google.gson.reflect.TypeToken;
import com.sankuai.waimai.mach.manager_new.gundam.BundleEntry;

class BundleTypeToken extends TypeToken<BundleEntry> {
    public BundleTypeToken() {
    }
}
