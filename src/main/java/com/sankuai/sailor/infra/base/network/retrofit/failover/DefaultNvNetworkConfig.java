/*
 * Supplies RetrofitCreator settings for the default network channel. The base URL comes from the
 * customer product URL pair, and the call factory is named "defaultnvnetwork".
 */
package com.sankuai.sailor.infra.base.network.retrofit.failover;

import com.sankuai.sailor.infra.base.config.ServerUrls;
import com.sankuai.sailor.infra.base.network.retrofit.RetrofitCreator;
import com.sankuai.sailor.infra.base.network.retrofit.RetrofitPlugin;
import com.sankuai.sailor.infra.commons.utils.CompassUtil;

import java.util.List;

public final class DefaultNvNetworkConfig extends RetrofitCreator{

    public DefaultNvNetworkConfig(List<RetrofitPlugin> plugins) {
        super(plugins);
    }

    @Override
    public final String baseUrl() {
        // Passes the pair's first and second values to CompassUtil.getPlatformHost, and its result
        // becomes the base URL.
        return CompassUtil.getPlatformHost((String) ServerUrls.customerProductUrl.first,
                (String) ServerUrls.customerProductUrl.second);
    }

    @Override
    public final String getCallFactoryName() {
        return "defaultnvnetwork";
    }
}
