/*
 * Initializes the map SDK at launch with fixed numeric arguments and the platform UUID, registers
 * the Sailor_Map business with I18nBiz and installs an h0 instance as the maps compass bridge.
 * Every compass change is logged and then passed on to the map SDK.
 */
package com.sankuai.sailor.infra.launcher.task;

import android.app.Application;

import com.dianping.codelog.Utils.SailorUtils;
import com.facebook.react.uimanager.h0;
import com.sankuai.meituan.mapsdk.maps.MapsInitializer;
import com.sankuai.sailor.i18n.sdk.I18nBiz;
import com.sankuai.sailor.i18n.sdk.model.I18nCompassInfo;
import com.sankuai.sailor.infra.base.config.PlatformInfo;
import com.sankuai.sailor.infra.provider.ServiceProvider;

public final class MapTask extends AbstractCompassTask {

    public MapTask() {
        super("map");
    }

    @Override
    public void runTask(Application app) {
        super.runTask(app);

        ServiceProvider.getNetworkProviderConfig();

        MapsInitializer.initMapSDK(app, 8, 515, PlatformInfo.getInstance().getUuid(), "");
        h0 compassBridge = new h0();
        I18nBiz.register(getBizName());
        MapsInitializer.setCompassBridge(compassBridge);
    }

    @Override
    public String getBizName() {
        return "Sailor_Map";
    }

    @Override
    public void onCompassChanged(I18nCompassInfo i18nCompassInfo) {
        SailorUtils.logWarnWithTagCopy("MapTask", "notifyCountryRegionChanged");
        // The compass info itself is not passed on; the SDK is only told that the config changed.
        MapsInitializer.notifyCompassConfigChange();
    }
}
