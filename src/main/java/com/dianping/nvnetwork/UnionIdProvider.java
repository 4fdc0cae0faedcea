/*
 * Instance wrapper returning NetworkConfig's current union ID on each call.
 */
package com.dianping.nvnetwork;

public final class UnionIdProvider {

    public final String getUnionId() {
        return NetworkConfig.getUnionId();
    }

}
