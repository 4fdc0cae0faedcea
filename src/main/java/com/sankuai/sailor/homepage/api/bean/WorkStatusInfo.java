/*
 * Work-status response parsed with Gson: an int status code, an optional popup with title,
 * content, two button texts and an action scheme, and the deliverable area as a list of point
 * paths. GeoPoint2 turns each point into a map-SDK LatLng, so a path can be drawn point by point.
 */
package com.sankuai.sailor.homepage.api.bean;

import com.google.gson.annotations.SerializedName;
import com.sankuai.meituan.mapsdk.maps.model.LatLng;

import java.util.List;

public class WorkStatusInfo extends BaseBean2 {

    public static class PopupConfig extends BaseBean2 {
        @SerializedName("popupType")
        public int popupType;

        // 标题
        @SerializedName("title")
        public String title;

        // 内容
        @SerializedName("content")
        public String content;

        // 取消按钮
        @SerializedName("cancelButtonText")
        public String cancelButtonText;

        // 操作按钮
        @SerializedName("actionButtonText")
        public String actionButtonText;

        // 操作按钮scheme
        @SerializedName("actionScheme")
        public String actionScheme;

    }

    public static class GeoPoint2 extends BaseBean2 {
        // 纬度
        @SerializedName("lat")
        public double lat;

        // 经度
        @SerializedName("lng")
        public double lng;

        /**
         * Creates a fresh LatLng on each call, latitude first.
         */
        public LatLng convertMapSdkPoint() {
            return new LatLng(lat,lng);
        }
    }

    // 工作状态，0：休息中，1：接单中
    @SerializedName("workStatus")
    public int workStatus;

    // 弹窗配置
    @SerializedName("popupConfig")
    public PopupConfig popupConfig;

    // 可配送区域
    @SerializedName("areaPathList")
    public List<List<GeoPoint2>> areaPathList;

    /**
     * Typed as Object, so Gson fills it with generic maps, lists, numbers or strings instead of a
     * bean.
     */
    @SerializedName("action")
    public Object action;
}
