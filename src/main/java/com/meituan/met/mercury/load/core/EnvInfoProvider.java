package com.meituan.met.mercury.load.core;

/**
 * What the host app tells the dynamic-resource loader about itself and its user.
 */
public interface EnvInfoProvider {

    boolean enableDebug();

    String getUserId();

    String getUuid();

    String getCityId();

    String getChannel();
}
