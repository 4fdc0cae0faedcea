/*
 * Holds the state of one indoor building map: its status, ids, name, floor lists and the index of
 * the active floor. Setters fill the fields and the interface getters read them back.
 * setDefaultFloorName also derives the active index and default floor id from the floor lists, so
 * those lists must be set before it. The location is never stored, and getLatLng always returns
 * null.
 */
package com.sankuai.meituan.mapsdk.core;

import android.text.TextUtils;

import com.sankuai.meituan.mapsdk.maps.interfaces.IndoorBuildingInfo;
import com.sankuai.meituan.mapsdk.maps.model.IndoorBuildingStatus;
import com.sankuai.meituan.mapsdk.maps.model.LatLng;

import java.util.ArrayList;
import java.util.List;

public final class IndoorBuildingImpl implements IndoorBuildingInfo {

    /**
     * 室内图的状态码
     */
    public IndoorBuildingStatus status = IndoorBuildingStatus.INDOOR_STATUS_UNKNOWN;

    /**
     * 室内图的 Id
     */
    public String buildingId;

    /**
     * 室内图的 poiId
     */
    public String poiId;

    public String name;

    public ArrayList indoorLevelList;

    /**
     * 当前选中的楼层在楼层列表中的下标
     */
    public int activeIndex;

    /**
     * 当前室内图的楼层列表
     */
    public ArrayList indoorFloorNames;

    /**
     * 当前室内图的楼层 id 列表
     */
    public ArrayList indoorFloorNums;

    /**
     * 当前室内图的默认楼层
     */
    public String defaultFloorName;

    /**
     * 当前室内图的默认楼层 id
     */
    public String defaultFloorNum;

    @Override
    public final LatLng getLatLng() {
        return null;
    }

    public final void setIndoorLevelList(List<String> indoorLevelList) {
        // The cast requires an ArrayList, and any other List implementation throws
        // ClassCastException.
        this.indoorLevelList = (ArrayList) indoorLevelList;
    }

    @Override
    public final List<String> getIndoorLevelList() {
        // Returns a copy, so callers cannot change the stored list. The floor name and id getters
        // differ: they hand out the stored lists themselves.
        return indoorLevelList == null ? null :
                new ArrayList<String>(indoorLevelList);
    }

    public final void setName(String name) {
        this.name = name;
    }

    @Override
    public final String getName() {
        return name;
    }

    public final void setIndoorFloorNames(ArrayList floorNames) {
        this.indoorFloorNames = floorNames;

    }

    @Override
    public final List<String> getIndoorFloorNames() {
        return indoorFloorNames;
    }

    public final void setIndoorFloorNums(ArrayList floorNums) {
        this.indoorFloorNums = floorNums;
    }

    @Override
    public final List<String> getIndoorFloorNums() {
        return indoorFloorNums;
    }

    /**
     * A null or empty name is ignored and leaves earlier values in place. If the name is found in
     * the floor names, its position becomes the active index, and the entry at that position in
     * the floor ids becomes the default floor id. For names [B1, F1, F2] and ids [-1, 1, 2], "F1"
     * gives index 1 and id "1". A name that is not in the list is still stored, but the index and
     * id stay as they were.
     */
    public final void setDefaultFloorName(String defFloorName) {
        if (!TextUtils.isEmpty(defFloorName)) {
            this.defaultFloorName = defFloorName;
            // 根据默认楼层名称来获取，根据存在的内容获取到目前的下标值
            if (indoorFloorNames != null && indoorFloorNames.size() > 0) {
                int activeIndex = indoorFloorNames.indexOf(defaultFloorName);
                if (activeIndex >= 0) {
                    setActiveIndex(activeIndex);

                    if (indoorFloorNums != null && indoorFloorNums.size() > 0) {
                        // The matched index must also be valid in the id list; if the id list is
                        // shorter, this throws IndexOutOfBoundsException.
                        String defaultFloorNum = (String) indoorFloorNums.get(activeIndex);
                        // An empty id at that position leaves the previous default id.
                        if (!TextUtils.isEmpty(defaultFloorNum)) {
                            this.defaultFloorNum = defaultFloorNum;
                        }

                    }
                }

            }
        }
    }

    @Override
    public final String getDefaultFloorName() {
        return defaultFloorName;
    }

    /**
     * Negative values are ignored, so clearActiveIndex is the only way to set -1, and the index
     * stays 0 until either method is called.
     */
    public final void setActiveIndex(int activeIndex) {
        if(activeIndex>=0){
            this.activeIndex = activeIndex;
        }
    }

    public final void clearActiveIndex(boolean clearActiveIndex) {
        if (clearActiveIndex) {
            this.activeIndex = -1;
        }

    }

    @Override
    public final int getActiveIndex() {
        return activeIndex;
    }

    @Override
    public final String getDefaultFloorNum() {
        return defaultFloorNum;
    }

    public final void setBuildingId(String buildingId) {
        this.buildingId = buildingId;
    }

    @Override
    public final String getBuildingId() {
        return buildingId;
    }

    public final void setPoiId(String poiId) {
        this.poiId = poiId;
    }

    @Override
    public final String getPoiId() {
        return poiId;
    }

    public final void setStatus(IndoorBuildingStatus status) {
        this.status = status;
    }

    @Override
    public final IndoorBuildingStatus getStatus() {
        return status;
    }


    @Override
    public final String toString() {
        return "IndoorBuildingImpl{" +
                "status=" + status +
                ", buildingId=" + buildingId +
                ", mPoiId=" + poiId +
                ", name=" + name +
                ", latLng=" + null +
                ", indoorLevelList=" + indoorLevelList +
                ", activeIndex=" + activeIndex +
                ", indoorFloorNames=" + indoorFloorNames +
                ", indoorFloorNums=" + indoorFloorNums +
                ", defaultFloorName=" + defaultFloorName +
                ", defaultFloorNum=" + defaultFloorNum +
                '}';
    }

    /**
     * 用于判断是否是真正的正常显示的问题
     */
    public final boolean isIndoorNormal(){
        return status == IndoorBuildingStatus.INDOOR_STATUS_NORMAL;
    }

    /**
     * 判断是否是地图展示楼层状态
     */

    public final boolean isOverviewSelected(){
        return status == IndoorBuildingStatus.INDOOR_STATUS_OVERVIEW_SELECTED;
    }
}
