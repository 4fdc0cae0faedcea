package com.sankuai.xm.network.setting;

/**
 * The back-end environment whose hosts the SDK uses.
 */
public enum NetworkEnv {
    ENV_RELEASE,
    ENV_STAGING,
    ENV_TEST
}
