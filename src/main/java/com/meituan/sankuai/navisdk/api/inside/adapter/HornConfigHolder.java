/*
 * Holds the Horn business config and answers per-key upload-limit lookups from it.
 */
package com.meituan.sankuai.navisdk.api.inside.adapter;

import androidx.annotation.NonNull;

import com.meituan.sankuai.navisdk.horn.HornManager;
import com.meituan.sankuai.navisdk.utils.NumberUtils2;

public final class HornConfigHolder {
    public HornManager.BusinessConfig businessConfig;

    @NonNull
    public final HornManager.BusinessConfig getBusinessConfig() {
        // Creates an empty config on first read, so callers of this getter always get a non-null
        // object.
        if (this.businessConfig == null) {
            this.businessConfig = new HornManager.BusinessConfig();
        }

        return this.businessConfig;
    }

    public final int getUploadLimit(String key) {
        HornManager.BusinessConfig config = this.businessConfig;
        // Unlike getBusinessConfig, this creates no default: with no config set it returns -1, and
        // otherwise the entry for key is converted by NumberUtils2.toInt.
        return config == null ? -1 : NumberUtils2.toInt(config.mt_navi_raptor_upload_limit.get(key));
    }

    public final void setBusinessConfig(HornManager.BusinessConfig businessConfig) {
        this.businessConfig = businessConfig;
    }
}
