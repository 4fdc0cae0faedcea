package com.meituan.android.yoda.config.verify;

/**
 * The business's verification settings: whether its own verification is on, its type and how many
 * retries it allows.
 */
public interface VerifyConfigProvider {
    boolean getEnabled();

    int getType();

    int getRetryCount();
}
