package com.sankuai.meituan.mapsdk.maps.interfaces;

import android.location.Location;

import com.sankuai.meituan.mapsdk.maps.model.MapLocation;

/**
 * activate takes the deprecated listener type, so a MapLocationListener can be passed to it
 * directly.
 */
public interface LocationSource {
    /**
     * 建议实现 MapLocationListener
     */
    @Deprecated
    interface LocationListener2 {
        /**
         * Notifies that location has changed.
         *
         * @param location The new location, as a Location object.
         * @deprecated 定位请求成功时使用onLocationChanged(MapLocation)接口代替
         * @see android.location.Location
         */
        @Deprecated
        void onLocationChanged(Location location);
    }

    /**
     * Extending LocationListener2 means implementers must provide both onLocationChanged
     * overloads, including the deprecated Location one.
     */
    interface MapLocationListener extends LocationListener2 {
        /**
         * 成功定位后的回调
         *
         * @param mapLocation MapLocation 的实例
         * @see MapLocation
         */
        void onLocationChanged(MapLocation mapLocation);
    }

    /**
     * 激活
     */
    void activate(LocationListener2 listener);

    /**
     * 取消激活
     */
    void deactivate();
}
