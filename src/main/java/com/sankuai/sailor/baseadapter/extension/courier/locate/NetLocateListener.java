/*
 * Receives fixes from CourierNetLocator's loader and drops any whose provider is not in the
 * owner's allowedProviders. The rest are converted to LocationInfo with the same field mapping as
 * MtLocationProvider.toLocationInfo, and each non-empty one goes to the owner's callback. The
 * owner's fields are read at every delivery, so a callback set after loading began still receives
 * fixes.
 */
package com.sankuai.sailor.baseadapter.extension.courier.locate;

import android.os.BaseBundle;

import androidx.loader.content.Loader;

import com.dianping.codelog.Utils.SailorUtils;
import com.meituan.android.common.locate.MtLocation;
import com.meituan.android.time.ServerClock;
import com.sankuai.sailor.baseadapter.extension.courier.locate.bean.LocationInfo;
import com.sankuai.sailor.baseadapter.extension.courier.locate.courier.NetworkLocationListener;

import java.util.HashSet;

public final class NetLocateListener implements Loader.OnLoadCompleteListener<MtLocation> {
    public final CourierNetLocator owner;

    public NetLocateListener(CourierNetLocator locator) {
        this.owner = locator;
    }

    @Override // androidx.loader.content.Loader.OnLoadCompleteListener
    public final void onLoadComplete(Loader<MtLocation> loader, MtLocation location) {
        if (location != null) {
            // The provider is logged before filtering, so rejected providers still show up in the
            // log.
            SailorUtils.logWarnFormattedDefault("CourierNetLocation + dataProvider:" + location.getProvider());
            HashSet allowedProviders = this.owner.allowedProviders;
            // The provider must match a set entry exactly. A null provider is dropped, because
            // splitting the config string never yields a null entry.
            if (allowedProviders == null || !allowedProviders.contains(location.getProvider())) {
                return;
            }
            LocationInfo info = new LocationInfo();
            info.setTimeValue(ServerClock.currentTimeMillis());
            info.setLatitude(location.getLatitude());
            info.setLongitude(location.getLongitude());
            info.setProvider(location.getProvider());
            info.setHasAccuracy(location.hasAccuracy());
            info.setAccuracy(location.getAccuracy());
            info.setHasSpeed(location.hasSpeed());
            info.setSpeedValue(location.getSpeed());
            info.setBearing(location.getBearing());
            info.setAltitude(location.getAltitude());
            info.setErrorCode(location.getStatusCode());
            info.markFromMeituan();
            info.fromMockProvider = location.isFromMockProvider();
            try {
                BaseBundle bundle =
                        location.getExtras();
                // When extras are present, their errorCode replaces the status code set above, and
                // Bundle.getInt gives 0 if the key is absent. An exception while reading extras is
                // ignored.
                if (bundle != null) {
                    int errorCode = bundle.getInt("errorCode");
                    info.setErrorCode(errorCode);
                    String locateMethod = bundle.getString("from", "");
                    info.setProviderMethod(locateMethod);
                }
            } catch (Exception e) {
            }
            // A fix at (0, 0) is not passed on, and no callback is made for it.
            if (!CourierLocationService.isEmptyLocation(info)) {
                NetworkLocationListener callback = this.owner.callback;
                if (callback != null) {
                    callback.onLocationChanged(info);
                }
            }
        }
    }
}
