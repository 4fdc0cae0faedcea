/*
 * Runnable that stores a user id as the network configuration alias; LoginManager runs it with the
 * id on login or update, and with an empty string on logout.
 */
package com.sankuai.sailor.baseadapter.commons.account;

import com.sankuai.sailor.infra.provider.config.NetworkProviderConfig;

public final class UserIdSaver implements Runnable {

    public final String userId;

    public UserIdSaver(String userId) {
        this.userId = userId;
    }

    @Override
    public final void run() {
        NetworkProviderConfig.LiveDataHolder.setAliasValue(userId);
    }
}
