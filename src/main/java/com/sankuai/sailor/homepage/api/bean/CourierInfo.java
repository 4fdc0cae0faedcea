/*
 * Gson model of the courier's profile, audit, work, bidding and equipment fields, plus a few
 * accessors that add behavior. workStatus is private so that setWorkStatus can also write the
 * value to CourierCipStorage under "sp_courier_work_status". Gson assigns fields reflectively and
 * bypasses that setter, so deserialization updates only the field. getRiderInfo builds a new
 * RiderInfo on every call from the id, city and platform login data.
 */
package com.sankuai.sailor.homepage.api.bean;

import com.google.gson.annotations.SerializedName;
import com.meituan.banma.matrix.waybill.data.RiderInfo;
import com.sankuai.sailor.baseadapter.extension.courier.cipstorage.CourierCipStorage;
import com.sankuai.sailor.infra.base.config.PlatformInfo;

/**
 * @note 骑手信息
 */
public class CourierInfo extends BaseBean2 {

    @SerializedName("id")
    public long id;
    @SerializedName("mobile")
    public String mobile;
    @SerializedName("countryCode")
    public String countryCode;
    @SerializedName("lastName")
    public String lastName;
    @SerializedName("firstName")
    public String firstName;
    @SerializedName("sailorBizType")
    public int sailorBizType;
    @SerializedName("jobStatus")
    public int jobStatus;
    /**
     * @note 骑手审核状态 {@link CourierAuditStatus}
     */
    @SerializedName("auditStatus")
    public int auditStatus;
    @SerializedName("auditRejectReason")
    public String auditRejectReason;
    @SerializedName("cityId")
    public long cityId;
    @SerializedName("region")
    public String region;
    @SerializedName("workStatus")
    private int workStatus;
    @SerializedName("needShowWelcome")
    public int needShowWelcome;
    @SerializedName("deliveryType")
    public int deliveryType;
    @SerializedName("isVersion2Route")
    public boolean isVersion2Route = false;
    @SerializedName("showSelfBidding")
    public boolean showSelfBidding;
    @SerializedName("openSelfBidding")
    public boolean openSelfBidding;
    @SerializedName("hasVirtualJob")
    public boolean hasVirtualJob;
    @SerializedName("registerStatus")
    public int registerStatus;
    @SerializedName("unFinishedTasksCount")
    public int unFinishedTasksCount;
    @SerializedName("needSafetyShield")
    public boolean needSafetyShield;
    @SerializedName("needSafetyHelmet")
    public boolean needSafetyHelmet;
    @SerializedName("virtualJobEndTime")
    public long virtualJobEndTime;
    // 排班入口是否展示
    @SerializedName("shiftEntranceShow")
    public boolean shiftEntranceShow;

    /**
     * 装备申领URL
     */
    @SerializedName("equipmentPayUrl")
    public String equipmentPayUrl;

    /**
     * 装备合规状态
     */
    @SerializedName("equipmentCompliant")
    public int equipmentCompliant = 0;

    public boolean isOpenSelfBidding() {
        return openSelfBidding;
    }

    public void setOpenSelfBidding(boolean openSelfBidding) {
        this.openSelfBidding = openSelfBidding;
    }

    public int getWorkStatus() {
        return workStatus;
    }

    public void setWorkStatus(@CourierWorkStatus int workStatus) {
        this.workStatus = workStatus;
        CourierCipStorage.getInstance().put("sp_courier_work_status", workStatus);
    }

    public RiderInfo getRiderInfo() {
        RiderInfo riderInfo = new RiderInfo();
        riderInfo.riderId = id;
        // cityId is carried as its decimal string, so 310100 becomes "310100".
        riderInfo.cityId = String.valueOf(cityId);
        // A user id that does not parse as a long, or any exception from the lookup, leaves
        // mtUserId at 0. The token is still read afterward.
        try {
            riderInfo.mtUserId = Long.parseLong(PlatformInfo.getInstance().getUserId());
        } catch (Exception e) {
            riderInfo.mtUserId = 0L;
        }
        riderInfo.mtUserToken = PlatformInfo.getInstance().getLoginToken();
        return riderInfo;
    }
}
