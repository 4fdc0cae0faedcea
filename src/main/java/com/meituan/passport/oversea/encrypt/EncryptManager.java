package com.meituan.passport.oversea.encrypt;

/**
 * The passport network layer's encryption entry, made once per process.
 */
public final class EncryptManager {
    private static final EncryptManager INSTANCE = new EncryptManager();

    private EncryptManager() {
    }

    public static EncryptManager getInstance() {
        return INSTANCE;
    }
}
