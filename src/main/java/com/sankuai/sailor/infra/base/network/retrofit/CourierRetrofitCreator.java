/*
 * Builds the base URL from the platform host that CompassUtil derives from the primary config
 * pair, followed by "/courierapi/". RetrofitManager2 uses this creator as its default for any
 * interface without a creator of its own, and the host is read again each time the Retrofit is
 * rebuilt.
 */
package com.sankuai.sailor.infra.base.network.retrofit;

import android.util.Pair;

import androidx.camera.video.BuilderAndListSteps;

import com.sankuai.sailor.infra.commons.utils.CompassUtil;
import com.sankuai.sailor.infra.provider.ProviderRegistry;
import com.sankuai.sailor.infra.provider.ServiceProvider;

import java.util.List;

public final class CourierRetrofitCreator extends RetrofitCreator {
    public CourierRetrofitCreator(List<RetrofitPlugin> plugins) {
        super(plugins);
    }

    @Override
    public String baseUrl() {
        Pair<String, String> d =
                ProviderRegistry.getInstance().getConfigHelper().getPrimaryConfigPair();
        StringBuilder builder = BuilderAndListSteps.builderOf(CompassUtil.getPlatformHost(d.first, d.second));
        ServiceProvider.getThreadExecutor();
        return builder.append("/courierapi/").toString();
    }
}
