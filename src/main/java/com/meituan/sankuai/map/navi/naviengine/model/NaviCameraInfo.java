/*
 * Tracks one camera: its index, the distance to it and its speed limit. It also keeps a map named
 * excludeCameraIndex from Integer keys to Integer arrays. All four values are set through the
 * four-arg constructor or the setters, and a default instance uses sentinel values instead.
 */
package com.meituan.sankuai.map.navi.naviengine.model;

import androidx.annotation.Keep;

import java.util.HashMap;

@Keep
public class NaviCameraInfo {

    private int cameraIndex;
    private int distToCamera;
    private int cameraLimitSpeed;
    private HashMap<Integer, Integer[]> excludeCameraIndex;

    /**
     * A fresh instance uses -1 for all three ints, so callers can tell an unset value from a real
     * 0 index, distance or limit.
     */
    public NaviCameraInfo() {
        cameraIndex = -1;
        distToCamera = -1;
        cameraLimitSpeed = -1;
        // The default map is empty rather than null, so it can be iterated straight away. The
        // four-arg constructor and setExcludeCameraIndex can still store null.
        excludeCameraIndex = new HashMap<Integer, Integer[]>();
    }

    public NaviCameraInfo(int cameraIndex, int distToCamera, int cameraLimitSpeed, HashMap<Integer, Integer[]> excludeCameraIndex) {
        this.cameraIndex = cameraIndex;
        this.distToCamera = distToCamera;
        this.cameraLimitSpeed = cameraLimitSpeed;
        this.excludeCameraIndex = excludeCameraIndex;
    }

    public int getCameraIndex() {
        return cameraIndex;
    }

    public int getCameraLimitSpeed() {
        return cameraLimitSpeed;
    }

    public int getDistToCamera() {
        return distToCamera;
    }

    /**
     * Returns the live map, not a copy, so entries a caller adds or removes change this object's
     * state.
     */
    public HashMap<Integer, Integer[]> getExcludeCameraIndex() {
        return excludeCameraIndex;
    }

    public void setCameraIndex(int cameraIndex) {
        this.cameraIndex = cameraIndex;
    }

    public void setCameraLimitSpeed(int cameraLimitSpeed) {
        this.cameraLimitSpeed = cameraLimitSpeed;
    }

    public void setDistToCamera(int distToCamera) {
        this.distToCamera = distToCamera;
    }

    public void setExcludeCameraIndex(HashMap<Integer, Integer[]> excludeCameraIndex) {
        this.excludeCameraIndex = excludeCameraIndex;
    }
}
