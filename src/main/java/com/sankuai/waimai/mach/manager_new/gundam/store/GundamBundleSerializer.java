/*
 * Converts BundleEntry objects to and from JSON for CipStorage. The Gson instance skips every
 * field lacking an @Expose annotation, so only annotated fields are stored and restored. Any
 * exception in either direction is swallowed and the method returns null instead.
 */
package com.sankuai.waimai.mach.manager_new.gundam.store;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.meituan.android.cipstorage.StringConverter;
import com.sankuai.waimai.mach.manager_new.gundam.BundleEntry;

public final class GundamBundleSerializer implements StringConverter {
    public final Gson gson;

    public GundamBundleSerializer() {
        this.gson = (new GsonBuilder()).excludeFieldsWithoutExposeAnnotation().create();
    }

    @Override
    public final String serializeAsString(Object value) {
        BundleEntry entry = (BundleEntry)value;
        String json = null;

        try {
            json = this.gson.toJson(entry);
        } catch (Exception e) {
        }

        return json;
    }

    @Override
    public final Object deserializeFromString(String json) {
        BundleEntry entry = null;

        try {
            entry = (BundleEntry)this.gson.fromJson(json, (new BundleTypeToken()).getType());
        } catch (Exception e) {
        }

        return entry;
    }
}
