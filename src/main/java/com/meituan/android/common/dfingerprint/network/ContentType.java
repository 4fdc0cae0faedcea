package com.meituan.android.common.dfingerprint.network;

/**
 * Content types the device-fingerprint SDK's requests and checks name.
 */
public enum ContentType {
    application_json
}
