package com.meituan.sankuai.navisdk.shadow.api;

import androidx.annotation.Keep;

import com.meituan.sankuai.map.navi.naviengine.model.NaviLatLng;

/**
 * Value types of the SDK's outward API.
 */
public final class ApiClass {
    private ApiClass() {
    }

    /**
     * A route point as the host hands it in and gets it back.
     */
    @Keep
    public static class NaviRouteNode {
        public NaviLatLng mTbtLatLng;
        public String mPointName;
        public String mPointId;
        public String mEncryptedPointId;
        public double mAltitude = -1;
        public double mDirection = -1;
        public double deviceBearing = -1;
        public long mTime;
        public double mSpeed = -1;
        public double mAccuracy;
        public int mFrom;
        public int locType;
        public double distanceToEnd;
        public boolean isTrafficPoint;

        public NaviRouteNode(double latitude, double longitude, String pointName) {
            this.mTbtLatLng = new NaviLatLng(latitude, longitude);
            this.mPointName = pointName;
        }
    }
}
