/*
 * Describes the homepage delivery-area payload parsed with Gson: the courier's shift area, an area
 * under the key olArea, all open areas as a list and as a separate string, shift times, subsidy
 * entries per vehicle type and int flags. Nested classes model money, subsidy, shift time,
 * coordinates and area outlines. Coordinates become map-SDK LatLng values through
 * convertMapSdkPoint, so areas can be drawn from them.
 */
package com.sankuai.sailor.homepage.api.bean;

import com.google.gson.annotations.SerializedName;
import com.sankuai.meituan.mapsdk.maps.model.LatLng;

import java.util.List;

public class HomepageAreaInfo extends BaseBean2 {

    public static class Money extends BaseBean2 {
        /**
         * amount is a raw long, while displayAmount and displayText are strings ready to show.
         */
        @SerializedName("amount")
        public long amount;

        @SerializedName("currency")
        public String currency;

        @SerializedName("displayAmount")
        public String displayAmount;

        @SerializedName("displayText")
        public String displayText;

        @SerializedName("symbol")
        public String symbol;
    }

    public static class CourierSubsidy extends BaseBean2 {
        /**
         * These constants match the deliveryType codes 1 to 4; any other server value matches none
         * of them.
         */
        public static final int VEHICLE_TYPE_WALK = 1; // 步行 | 非机动
        public static final int VEHICLE_TYPE_BIKE = 2; // 自行车
        public static final int VEHICLE_TYPE_MOTO = 3; // 摩托哦
        public static final int VEHICLE_TYPE_CAR = 4; // 汽车

        @SerializedName("areaid")
        public int areaid;

        @SerializedName("deliveryType")
        public int deliveryType; // 1=步行，2=自行车，3=摩托车，4=汽车

        @SerializedName("endTime")
        public long endTime;

        @SerializedName("money")
        public Money money;

        @SerializedName("centerPointCoordinate")
        public LatLngPoint2 centerPointCoordinate;
    }

    public static class ShiftTime extends BaseBean2 {
        @SerializedName("endTime")
        public long endTime; // 班次结束时间

        @SerializedName("startTime")
        public long startTime; // 班次开始时间
    }

    public static class LatLngPoint2 extends BaseBean2 {
        @SerializedName("lat")
        public double lat;

        @SerializedName("lng")
        public double lng;

        /**
         * Builds a new LatLng on each call, passing latitude first to match the SDK order.
         */
        public LatLng convertMapSdkPoint() {
            return new LatLng(lat,lng);
        }
    }

    public static class OpenArea extends BaseBean2 {
        @SerializedName("areaCenterCoordinate")
        public LatLngPoint2 areaCenterCoordinate;

        /**
         * Outline vertices of the area, each convertible with convertMapSdkPoint.
         */
        @SerializedName("areaCoordinateList")
        public List<LatLngPoint2> areaCoordinateList;

        @SerializedName("areaId")
        public long areaId;
    }


    @SerializedName("courierShiftArea")
    public OpenArea courierShiftArea;

    /**
     * The Java name differs from the JSON key olArea, so renaming the field is harmless but
     * changing the annotation breaks parsing.
     */
    @SerializedName("olArea")
    public OpenArea olCourierArea;

    @SerializedName("allOpenAreaList")
    public List<OpenArea> allOpenAreaList;

    /**
     * Kept as a raw string; nothing in this class turns it into allOpenAreaList.
     */
    @SerializedName("compressedAllOpenArea")
    public String compressedAllOpenArea;

    /**
     * An int flag rather than a boolean, which reads 0 when the key is missing.
     */
    @SerializedName("inShiftArea")
    public int inShiftArea; // 是否在全职骑手配送区域内

    @SerializedName("courierShiftInfo")
    public ShiftTime courierShiftInfo; // 班次时间

    /**
     * The field name drops the "show" prefix of its JSON key.
     */
    @SerializedName("showCourierSubsidyList")
    public List<CourierSubsidy> courierSubsidyList; // 专送补贴信息

    @SerializedName("displayHeatmap")
    public int displayHeatMap;
}
