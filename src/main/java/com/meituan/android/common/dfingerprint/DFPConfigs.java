package com.meituan.android.common.dfingerprint;

import com.meituan.android.common.dfingerprint.network.ContentType;

/**
 * Settings of the device-fingerprint SDK that its callers read.
 */
public final class DFPConfigs {

    private DFPConfigs() {
    }

    /** The MIME type of a content type, as it appears in a Content-Type header. */
    public static String getContentType(ContentType type) {
        switch (type) {
            case application_json:
                return "application/json";
            default:
                throw new IllegalArgumentException(String.valueOf(type));
        }
    }
}
