/*
 * Adapts an IndoorBuildingInfo delegate. Each overridden getter forwards to the delegate when one
 * is set; otherwise it returns null, or 0 for the active index. The setters and the constructors
 * that take building details are deprecated stubs that store nothing. An instance therefore only
 * gets data through the delegate constructor or the public delegate field.
 */
package com.sankuai.meituan.mapsdk.maps.model;

import com.sankuai.meituan.mapsdk.maps.interfaces.IndoorBuildingInfo;

import java.util.List;

public class IndoorBuilding implements IndoorBuildingInfo {

    /**
     * Public and not final, so it can be replaced or set to null after construction; every getter
     * re-reads it on each call.
     */
    public IndoorBuildingInfo delegate;

    public IndoorBuilding(IndoorBuildingInfo indoorBuildingInfo) {
        this.delegate = indoorBuildingInfo;
    }

    /**
     * All arguments are ignored and delegate stays null, so every getter of an instance made this
     * way returns null or 0.
     */
    @Deprecated
    public IndoorBuilding(
            final String buildingId,
            final String name,
            final LatLng latLng,
            final List<String> indoorLevelList,
            final int activeIndex) {

    }


    @Deprecated
    public IndoorBuilding(
            final String buildingId,
            final String name,
            final String poiId,
            final LatLng latLng,
            final List<String> indoorLevelList,
            final int activeIndex) {
    }

    @Override
    public int getActiveIndex() {
        if (delegate != null) {
            return delegate.getActiveIndex();
        }
        // With no delegate the result is 0, which a caller cannot tell apart from a delegate that
        // reports index 0.
        return 0;
    }

    /**
     * Does nothing; the active index can only change through the delegate.
     */
    @Deprecated
    public void setActiveIndex(final int activeIndex) {

    }

    @Override
    public String getBuildingId() {
        if (delegate != null) {
            return delegate.getBuildingId();
        }
        return null;
    }

    @Deprecated
    public void setBuildingId(final String buildingId) {
    }

    @Override
    public List<String> getIndoorLevelList() {
        if (delegate != null) {
            return delegate.getIndoorLevelList();
        }
        return null;
    }
    @Override
    public List<String> getIndoorFloorNames() {
        if (delegate != null) {
            return delegate.getIndoorFloorNames();
        }
        return null;
    }

    @Deprecated
    public void setIndoorLevelList(final List<String> indoorLevelList) {

    }

    @Override
    public LatLng getLatLng() {
        if (delegate != null) {
            return delegate.getLatLng();
        }
        return null;
    }

    @Deprecated
    public void setLatLng(final LatLng latLng) {
    }

    @Override
    public String getName() {
        if (delegate != null) {

            return delegate.getName();
        }
        return null;
    }

    @Deprecated
    public void setName(final String name) {

    }

    @Override
    public String getPoiId() {
        if (delegate != null) {
            return delegate.getPoiId();
        }
        return null;
    }

    @Deprecated
    public void setPoiId(final String poiId) {
    }
    /**
     * Not forwarded to the delegate: it always returns an empty string, whether or not a delegate
     * is set.
     */
    @Deprecated
    public String getIndoorOverviewName() {
        return "";
    }

    @Override
    public String getDefaultFloorName() {
        if (delegate != null) {
            return delegate.getDefaultFloorName();
        }
        return null;
    }

    @Override
    public String getDefaultFloorNum() {
        if (delegate != null) {
            return delegate.getDefaultFloorNum();
        }
        return null;
    }

    @Override
    public List<String> getIndoorFloorNums() {
        if (delegate != null) {
            return delegate.getIndoorFloorNums();
        }
        return null;
    }

    @Override
    public IndoorBuildingStatus getStatus() {
        if (delegate != null) {
            return delegate.getStatus();
        }
        return null;
    }
}
