/*
 * Adapts an EnvInfo to the Diva environment provider base class. The app id, uuid, user id and
 * channel getters each read the matching value from the EnvInfo given at construction on every
 * call, rather than copying it up front.
 */
package com.meituan.mtwebkit.internal.update.tasks;

import com.meituan.met.mercury.load.core.s;
import com.meituan.mtwebkit.internal.env.EnvInfo;

/**
 * Diva environment provider for getting the environment of the business application.
 */
public final class EnvParamsProvider extends s {

    public final EnvInfo envInfo;

    public EnvParamsProvider(EnvInfo envInfo) {
        this.envInfo = envInfo;
    }

    @Override
    public final int getMobileAppId() {
        return envInfo.getMobileAppId();
    }

    @Override
    public final String getUuid() {
        return envInfo.getUUID();
    }

    @Override
    public final String getUserId() {
        return envInfo.getUserId();
    }

    @Override
    public final String getChannel() {
        return envInfo.getChannel();
    }
}
