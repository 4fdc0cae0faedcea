/*
 * Carries verification settings (whether it is enabled, a type and a retry count), read through
 * the provider getters and changed in place by the setters.
 */
package com.meituan.android.yoda;

import com.meituan.android.yoda.config.verify.VerifyConfigProvider;

public final class VerifyConfig implements VerifyConfigProvider {
    public int retryCount;
    public int type;
    public boolean enabled;

    public static VerifyConfig create() {
        // Every field starts at its zero value, so a fresh config reports disabled, type 0 and no
        // retries until the setters change them.
        VerifyConfig verifyConfig = new VerifyConfig();
        verifyConfig.retryCount = 0;
        verifyConfig.type = 0;
        verifyConfig.enabled = false;
        return verifyConfig;
    }

    @Override // com.meituan.android.yoda.config.verify.VerifyConfigProvider
    public final boolean getEnabled() {
        return this.enabled;
    }

    @Override // com.meituan.android.yoda.config.verify.VerifyConfigProvider
    public final int getType() {
        return this.type;
    }

    @Override // com.meituan.android.yoda.config.verify.VerifyConfigProvider
    public final int getRetryCount() {
        return this.retryCount;
    }

    public final void setType(int type) {
        this.type = type;
    }

    public final void setRetryCount(int retryCount) {
        this.retryCount = retryCount;
    }

    public final void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }
}
