/*
 * Plain data model that Gson fills from a courier tasks response, with each field bound to the
 * JSON key named in its SerializedName annotation. The top level holds two lists: delivery tasks
 * and shop rest popups. Each delivery task nests status change times, shop device details and
 * recipient address details. The Keep annotations on every class stop code shrinking from renaming
 * or removing these members, which the reflective mapping needs.
 */
package com.sankuai.sailor.baseadapter.extension.courier.matrix.model;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

import java.util.List;

@Keep
public class CourierTasksData {

    /**
     * Stays null when the response has no such key, so callers must check it before iterating.
     */
    @SerializedName("deliveryTaskList")
    public List<DeliveryTaskVO> deliveryTaskList;

    @SerializedName("shopRestPopupVOList")
    public List<shopRestPopupVO> shopRestPopupVOList;

    /**
     * One delivery task; primitive fields such as the coordinates, status and progress stay at 0
     * or false when their keys are absent.
     */
    @Keep
    public static class DeliveryTaskVO {
        @SerializedName("id")
        public String id; // 配送单的标识

        @SerializedName("platformOrderId")
        public String platformOrderId; // 服务单Id

        @SerializedName("senderLat")
        public double senderLat; // 取货地址纬度

        @SerializedName("senderLng")
        public double senderLng; // 取货地址经度

        @SerializedName("recipientLat")
        public double recipientLat; // 收货地址纬度

        @SerializedName("recipientLng")
        public double recipientLng; // 收货地址经度

        @SerializedName("waybillId")
        public String waybillId;

        @SerializedName("senderAddress")
        public String senderAddress;

        @SerializedName("status")
        public int status; // 配送单状态

        @SerializedName("needConfirmAutoAccept")
        public boolean needConfirmAutoAccept; // 是否需要确认自动接单

        /**
         * Each entry pairs a status value with the time it was reached, kept as a long.
         */
        @SerializedName("statusChangeTimeVOList")
        public List<StatusChangeTimeVO> statusChangeTimeVOList;

        @SerializedName("platformShopId")
        public String platformShopId; // 门店 Id

        @SerializedName("shopDeviceInfo")
        public ShopDeviceInfo shopDeviceInfo; // 门店设备信息

        @SerializedName("recipientAddressDetail")
        public RecipientAddressDetail recipientAddressDetail; // 收货地址详情

        @SerializedName("progress")
        public int progress;//配送单操作状态

        @SerializedName("shopSeq")
        public String shopSeq;//门店序列号
    }
    /**
     * Lower-case class name kept as is; its JSON keys are read through the annotations, so
     * renaming the class does not change the mapping.
     */
    @Keep
    public static class shopRestPopupVO {
        @SerializedName("senderName")
        public String senderName;

        @SerializedName("startTime")
        public int startTime;

        @SerializedName("endTime")
        public int endTime;
    }
    @Keep
    public static class ShopDeviceInfo {
        @SerializedName("deviceUuid")
        public String deviceUuid;

        @SerializedName("deviceSn")
        public String deviceSn;

        @SerializedName("deviceMac")
        public String deviceMac;
    }
    /**
     * A status value paired with the time held in a long field.
     */
    @Keep
    public static class StatusChangeTimeVO {
        @SerializedName("status")
        public int status;

        @SerializedName("changeToStatusTime")
        public long changeToStatusTime;
    }

    /**
     * Recipient address details, all kept as strings.
     */
    @Keep
    public static class RecipientAddressDetail {
        @SerializedName("mapSource")
        public String mapSource;

        @SerializedName("mapPoiId")
        public String mapPoiId;

        @SerializedName("addressSnapshotCode")
        public String addressSnapshotCode;
    }
}
