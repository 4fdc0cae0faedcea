/*
 * Receives the fingerprint string that FingerprintHelper.fetchFingerprint computes.
 */
package com.sankuai.sailor.infra.base.owl;

/**
 * @desc 应用场景，获取指纹回调
 */
public interface FingerprintCallback {
    void onFingerprint(String fingerprint);
}
