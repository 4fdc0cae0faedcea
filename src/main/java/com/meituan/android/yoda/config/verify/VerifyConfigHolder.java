package com.meituan.android.yoda.config.verify;

/**
 * The verification settings in force: the provider the business set (see YodaEntrance.setVerifyConfig),
 * or off, type 0 and no retries while none is set or after release.
 */
public final class VerifyConfigHolder implements VerifyConfigProvider {
    private static final VerifyConfigHolder INSTANCE = new VerifyConfigHolder();

    private volatile VerifyConfigProvider provider;

    public static VerifyConfigHolder getInstance() {
        return INSTANCE;
    }

    public void setProvider(VerifyConfigProvider provider) {
        this.provider = provider;
    }

    public void release() {
        provider = null;
    }

    @Override
    public boolean getEnabled() {
        VerifyConfigProvider current = provider;
        return current != null && current.getEnabled();
    }

    @Override
    public int getType() {
        VerifyConfigProvider current = provider;
        return current == null ? 0 : current.getType();
    }

    @Override
    public int getRetryCount() {
        VerifyConfigProvider current = provider;
        return current == null ? 0 : current.getRetryCount();
    }
}
