/*
 * Groups the cameras found at one route position, given by a point index and a link index, as an
 * array of SingleCameraInfo.
 */
package com.meituan.sankuai.map.navi.naviengine.model;

import androidx.annotation.Keep;

@Keep
public class CameraInfo {
    int pointIndex;
    int linkIndex;
    /**
     * Stays null after the no-arg constructor, so callers must check it before iterating. The
     * array is stored by reference as given, not copied.
     */
    SingleCameraInfo[] cameraInfos = null;

    public CameraInfo() {
    }

    public CameraInfo(int pointIndex, int linkIndex, SingleCameraInfo[] cameraInfos) {
        this.pointIndex = pointIndex;
        this.linkIndex = linkIndex;
        this.cameraInfos = cameraInfos;
    }

    public SingleCameraInfo[] getCameraInfos() {
        return this.cameraInfos;
    }

    public int getLinkIndex() {
        return this.linkIndex;
    }

    public int getPointIndex() {
        return this.pointIndex;
    }

    public void setCameraInfos(SingleCameraInfo[] cameraInfos) {
        this.cameraInfos = cameraInfos;
    }

    public void setLinkIndex(int linkIndex) {
        this.linkIndex = linkIndex;
    }

    public void setPointIndex(int pointIndex) {
        this.pointIndex = pointIndex;
    }
}
