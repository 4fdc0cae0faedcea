/*
 * Describes how a location fix was produced: an int locType, two boolean flags isMock and isDr,
 * and an int mockType. LocationInfo's no-arg constructor creates one of these with the defaults
 * below.
 */
package com.meituan.sankuai.map.navi.naviengine.model;

import androidx.annotation.Keep;

@Keep
public class LocTypeInfo {
    @Keep
    int locType;
    @Keep
    boolean isMock;
    @Keep
    boolean isDr;
    @Keep
    int mockType;

    /**
     * These defaults equal Java's own zero values, so a fresh instance reads as type 0, not mock,
     * isDr false and mockType 0.
     */
    public LocTypeInfo() {
        locType = 0;
        isMock = false;
        isDr = false;
        mockType = 0;
    }

    public LocTypeInfo(int locType, boolean isMock, boolean isDr, int mockType) {
        this.locType = locType;
        this.isMock = isMock;
        this.isDr = isDr;
        this.mockType = mockType;
    }

    public boolean getIsDr() {
        return isDr;
    }

    public boolean getIsMock() {
        return isMock;
    }

    public int getLocType() {
        return locType;
    }

    public int getMockType() {
        return mockType;
    }

    public void setIsDr(boolean isDr) {
        this.isDr = isDr;
    }

    public void setIsMock(boolean isMock) {
        this.isMock = isMock;
    }

    public void setLocType(int locType) {
        this.locType = locType;
    }

    public void setMockType(int mockType) {
        this.mockType = mockType;
    }
}
