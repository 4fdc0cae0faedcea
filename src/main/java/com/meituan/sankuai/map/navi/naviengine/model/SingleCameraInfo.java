/*
 * Describes one road camera: its type, speed limit, position, the two distances ahead that go with
 * its warnings, a display priority, and whether a prompt should appear. Each field has a getter,
 * and every field except isShow has a setter; isShow is set only by the full constructor or by
 * code in this package. The no-argument constructor leaves defaults of 0, null and false.
 */
package com.meituan.sankuai.map.navi.naviengine.model;

import androidx.annotation.Keep;

/**
 * 电子眼信息
 */
@Keep
public class SingleCameraInfo {
    /**
     * 电子眼类型
     * @see CameraType
     */
    int cameraType;

    /**
     * 电子眼限速
     */
    int speedLimit;

    /**
     * 电子眼坐标
     */
    NaviLatLng naviLatLng;

    /**
     * 前方距离爆闪(执法抓拍)
     */
    int frontDistBlowUp;

    /**
     * 前方距离红屏警告
     */
    int frontDistShowRed;

    /**
     * 优先级
     */
    int showPriority;

    /**
     * 当前电子眼信息是否应该弹出提示框
     */
    boolean isShow;

    public SingleCameraInfo() {
        super();
    }

    public int getCameraType() {
        return cameraType;
    }

    public int getFrontDistBlowUp() {
        return frontDistBlowUp;
    }

    public int getFrontDistShowRed() {
        return frontDistShowRed;
    }

    public boolean getIsShow() {
        return isShow;
    }

    public NaviLatLng getNaviLatLng() {
        return naviLatLng;
    }

    /**
     * getPriority and setPriority read and write the showPriority field; the accessor names drop
     * the show prefix.
     */
    public int getPriority() {
        return showPriority;
    }

    public int getSpeedLimit() {
        return speedLimit;
    }

    public void setCameraType(int cameraType) {
        this.cameraType = cameraType;
    }

    public void setFrontDistBlowUp(int frontDistBlowUp) {
        this.frontDistBlowUp = frontDistBlowUp;
    }

    public void setFrontDistShowRed(int frontDistShowRed) {
        this.frontDistShowRed = frontDistShowRed;
    }

    public void setNaviLatLng(NaviLatLng naviLatLng) {
        this.naviLatLng = naviLatLng;
    }

    public void setPriority(int showPriority) {
        this.showPriority = showPriority;
    }

    public void setSpeedLimit(int speedLimit) {
        this.speedLimit = speedLimit;
    }

    /**
     * The two distance arguments are adjacent ints, frontDistBlowUp before frontDistShowRed, so
     * swapping them still compiles.
     */
    public SingleCameraInfo(int cameraType, int speedLimit, NaviLatLng naviLatLng,
                            int frontDistBlowUp, int frontDistShowRed, int showPriority, boolean isShow) {
        this.cameraType = cameraType;
        this.speedLimit = speedLimit;
        this.naviLatLng = naviLatLng;
        this.frontDistBlowUp = frontDistBlowUp;
        this.frontDistShowRed = frontDistShowRed;
        this.showPriority = showPriority;
        this.isShow = isShow;
    }
}
