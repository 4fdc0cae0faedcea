package com.sankuai.sailor.infra.base.network.retrofit;

import android.util.Pair;

import com.sankuai.sailor.infra.base.config.ServerUrls;
import com.sankuai.sailor.infra.commons.utils.CompassUtil;

import java.util.List;

/**
 * Built from ServerUrls.i18nInfraHost and "/api/" rather than from the task host pair the
 * courier creators use.
 */
public final class LocaleRetrofitCreator extends RetrofitCreator {

    public LocaleRetrofitCreator(List<RetrofitPlugin> plugins) {
        super(plugins);
    }

    @Override
    public String baseUrl() {
        Pair<String, String> host = ServerUrls.i18nInfraHost;
        return androidx.camera.core.StringConcatSteps.concat(CompassUtil.getPlatformHost(host.first, host.second), "/api/");
    }
}
