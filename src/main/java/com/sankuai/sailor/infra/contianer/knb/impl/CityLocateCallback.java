package com.sankuai.sailor.infra.contianer.knb.impl;

import com.dianping.titans.js.IJSHandlerDelegate;
import com.dianping.titansmodel.TTCityInfo;
import com.meituan.android.base.CityLocateListener;
import com.meituan.android.common.locate.MtLocation;
import com.sankuai.meituan.city.LocateController2;
import com.sankuai.meituan.model.dao.City;

/**
 * Completes getCityInfo by adding the located city to the partly filled info. Both onCityLocated and onCityUnchanged send
 * success; onLocation and onLocateFailed do nothing.
 */
public class CityLocateCallback implements CityLocateListener {

    private final TTCityInfo info;
    private final LocateController2 locateController;
    private final IJSHandlerDelegate delegate;

    CityLocateCallback(TTCityInfo ttCityInfo, LocateController2 locateController2, IJSHandlerDelegate delegate) {
        this.info = ttCityInfo;
        this.locateController = locateController2;
        this.delegate = delegate;
    }

    @Override
    public void onLocation(MtLocation mtLocation) {
    }

    @Override
    public void onCityLocated(long cityId) {
        // Name and foreign flag are set only when the controller knows the city id.
        info.locCityId = String.valueOf(cityId);
        City city = locateController.getCity(cityId);
        if (city != null) {
            info.locCityName = city.a();
            if (city.isDomestic != null) {
                info.isForeign = !city.isDomestic;
            }
        }
        delegate.successCallback(info);
    }

    @Override
    public void onLocateFailed() {
    }

    @Override
    public void onCityUnchanged() {
        // Takes the city id from the controller instead of an argument; otherwise fills the same
        // fields as onCityLocated.
        info.locCityId = String.valueOf(locateController.getCityId());
        City city = locateController.getCity(locateController.getCityId());
        if (city != null) {
            info.locCityName = city.a();
            if (city.isDomestic != null) {
               info.isForeign = !city.isDomestic;
            }
        }
        delegate.successCallback(info);
    }
}
