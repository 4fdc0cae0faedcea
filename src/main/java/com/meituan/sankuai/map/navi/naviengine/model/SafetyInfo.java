/*
 * Groups the safety prompts that apply at one coordinate, pairing a single point with an array of
 * SingleSafetyInfo entries that each give one prompt type. The array is stored and returned as the
 * same reference, so every holder of it shares it.
 */
package com.meituan.sankuai.map.navi.naviengine.model;

import androidx.annotation.Keep;

@Keep
public class SafetyInfo {
    /**
     * 坐标点
     */
    NaviLatLng naviLatLng;

    SingleSafetyInfo[] singleSafetyInfos;

    public SafetyInfo() {
        super();
    }

    public NaviLatLng getNaviLatLng() {
        return naviLatLng;
    }

    public SingleSafetyInfo[] getSingleSafetyInfos() {
        return singleSafetyInfos;
    }

    public void setNaviLatLng(NaviLatLng naviLatLng) {
        this.naviLatLng = naviLatLng;
    }

    public void setSingleSafetyInfos(SingleSafetyInfo[] singleSafetyInfos) {
        this.singleSafetyInfos = singleSafetyInfos;
    }

    public SafetyInfo(NaviLatLng naviLatLng, SingleSafetyInfo[] singleSafetyInfos) {
        this.naviLatLng = naviLatLng;
        this.singleSafetyInfos = singleSafetyInfos;
    }
}
