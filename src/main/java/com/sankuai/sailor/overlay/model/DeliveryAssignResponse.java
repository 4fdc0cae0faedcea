/*
 * Describes a delivery assignment payload as Gson-mapped fields: a list of assign records, each
 * with its delivery tasks, route points and income breakdown, plus the server time and an optional
 * refresh interval. Nested static classes mirror the JSON nesting, and each @SerializedName binds
 * a field to its JSON key, so a field can be renamed only if its annotation stays. No logic runs
 * here; deserialization fills every value and callers only read them. Absent primitive keys read
 * as 0 or false, and absent object keys read as null.
 */
package com.sankuai.sailor.overlay.model;

import com.google.gson.annotations.SerializedName;
import com.sankuai.sailor.homepage.api.bean.BaseBean2;

import java.util.List;

/**
 * Inherits whatever fields BaseBean2 declares, and Gson fills them from the same JSON object
 * alongside the ones below.
 */
public class DeliveryAssignResponse extends BaseBean2 {

    /**
     * Null when the key is absent, so callers must check before iterating; an empty JSON array
     * gives an empty list.
     */
    @SerializedName("deliveryAssignRecordList")
    public List<AssignRecord> deliveryAssignRecordList;

    /**
     * Primitive, so a missing value reads as 0 rather than failing.
     */
    @SerializedName("systemTime")
    public long systemTime;

    /**
     * Boxed Long, unlike systemTime, so a missing key stays null and can be told apart from an
     * explicit 0.
     */
    @SerializedName("nextRefreshDuration")
    public Long nextRefreshDuration;

    /**
     * One assign record with its nested task and route lists and its income summary.
     */
    public static final class AssignRecord {
        @SerializedName("assignRecordId")
        public String assignRecordId;
        @SerializedName("assignedTime")
        public long assignedTime;
        @SerializedName("expireTime")
        public long expireTime;
        @SerializedName("assignType")
        public int assignType;
        @SerializedName("cityId")
        public int cityId;
        /**
         * Int flags like this one are kept raw; because absent keys also read as 0, a 0 here
         * cannot be told apart from a missing key.
         */
        @SerializedName("routeDegrade")
        public int routeDegrade;
        @SerializedName("groupFlag")
        public int groupFlag;
        /**
         * Object-typed fields are not bound to a model; Gson fills them with its generic map,
         * list, string, number or boolean form, or null.
         */
        @SerializedName("groupInfo")
        public Object groupInfo;
        @SerializedName("freeDecline")
        public int freeDecline;
        @SerializedName("tagVOS")
        public Object tagVOS;
        @SerializedName("tagList")
        public Object tagList;
        @SerializedName("tagStyle")
        public int tagStyle;
        @SerializedName("nextRefreshTime")
        public Object nextRefreshTime;
        /**
         * Same Money shape as the amount inside totalIncomeVO, but filled independently from a
         * separate key.
         */
        @SerializedName("absoluteTotalIncome")
        public Money absoluteTotalIncome;
        @SerializedName("promotionInfo")
        public Object promotionInfo;
        @SerializedName("selfBiddingDisplayText")
        public Object selfBiddingDisplayText;
        @SerializedName("totalDistance")
        public int totalDistance;
        @SerializedName("acceptReturnInfo")
        public String acceptReturnInfo;
        /**
         * Uses IncomeResult, whose totalIncome is a typed Money, whereas DeliveryTask.incomeView
         * uses IncomeListResult with an untyped totalIncome.
         */
        @SerializedName("totalIncomeVO")
        public IncomeResult totalIncomeVO;
        /**
         * Null when the key is absent; Gson builds one DeliveryTask per JSON element, in array
         * order.
         */
        @SerializedName("deliveryTaskList")
        public List<DeliveryTask> deliveryTaskList;
        /**
         * Null when absent; the point order is the order of the JSON array.
         */
        @SerializedName("routePointVOList")
        public List<RoutePoint> routePointVOList;
    }

    public static final class DeliveryTask {
        /**
         * The JSON key is "id" but the field is taskId; the annotation, not the field name,
         * decides the mapping.
         */
        @SerializedName("id")
        public String taskId;
        @SerializedName("bigOrderType")
        public int bigOrderType;
        @SerializedName("bigOrderDetachable")
        public int bigOrderDetachable;
        @SerializedName("waybillId")
        public String waybillId;
        @SerializedName("groupId")
        public String groupId;
        @SerializedName("groupFlag")
        public int groupFlag;
        @SerializedName("groupInfo")
        public Object groupInfo;
        @SerializedName("senderName")
        public String senderName;
        @SerializedName("senderAddress")
        public String senderAddress;
        @SerializedName("senderPhone")
        public String senderPhone;
        /**
         * Coordinates are plain doubles, so a missing key yields 0.0 rather than null.
         */
        @SerializedName("senderLng")
        public double senderLng;
        @SerializedName("senderLat")
        public double senderLat;
        @SerializedName("recipientName")
        public String recipientName;
        @SerializedName("recipientAddress")
        public String recipientAddress;
        @SerializedName("recipientPhone")
        public String recipientPhone;
        @SerializedName("recipientLng")
        public double recipientLng;
        @SerializedName("recipientLat")
        public double recipientLat;
        @SerializedName("platformShopId")
        public int platformShopId;
        @SerializedName("deliveredTime")
        public long deliveredTime;
        @SerializedName("deliveryDistance")
        public int deliveryDistance;
        @SerializedName("shopSeq")
        public String shopSeq;
        @SerializedName("status")
        public int status;
        @SerializedName("progress")
        public int progress;
        @SerializedName("platformOrderTime")
        public long platformOrderTime;
        @SerializedName("ctime")
        public long ctime;
        /**
         * Null when the JSON has no assessTime object; its own long fields default to 0 when only
         * some keys are sent.
         */
        @SerializedName("assessTime")
        public AssessTime assessTime;
        @SerializedName("totalIncome")
        public Money totalIncome;
        @SerializedName("platformOrderId")
        public String platformOrderId;
        @SerializedName("finishedTime")
        public long finishedTime;
        @SerializedName("incomeView")
        public IncomeListResult incomeView;
        @SerializedName("remark")
        public String remark;
        @SerializedName("deliveryInstructionView")
        public DeliveryInstruction deliveryInstructionView;
        @SerializedName("recipientAddressDetail")
        public AddressDetail recipientAddressDetail;
        @SerializedName("cancelTime")
        public long cancelTime;
        @SerializedName("imInfoView")
        public Object imInfoView;
        @SerializedName("waybillGoodsNum")
        public int waybillGoodsNum;
        @SerializedName("reassignView")
        public Object reassignView;
        @SerializedName("cityId")
        public int cityId;
        @SerializedName("waybillType")
        public int waybillType;
        @SerializedName("customerServiceRemark")
        public Object customerServiceRemark;
        @SerializedName("shopDeviceInfo")
        public Object shopDeviceInfo;
        @SerializedName("userOpenPhoneProtect")
        public int userOpenPhoneProtect;
        @SerializedName("privacyPhoneInfo")
        public Object privacyPhoneInfo;
        @SerializedName("sailorCapacityType")
        public int sailorCapacityType;
        @SerializedName("sailorBizType")
        public int sailorBizType;
        @SerializedName("senderAddressDetail")
        public Object senderAddressDetail;
        /**
         * The only boolean field in this model; a missing key reads as false.
         */
        @SerializedName("needConfirmAutoAccept")
        public boolean needConfirmAutoAccept;
        @SerializedName("shopRestInfoVO")
        public Object shopRestInfoVO;
        @SerializedName("promotionInfoInProgress")
        public Object promotionInfoInProgress;
        @SerializedName("statusChangeTimeVOList")
        public Object statusChangeTimeVOList;
        @SerializedName("progressDegrade")
        public Object progressDegrade;
        /**
         * Element type is Object, so each step arrives in Gson's generic form, with a JSON object
         * element becoming a map.
         */
        @SerializedName("courierWorkStepList")
        public List<Object> courierWorkStepList;
    }

    /**
     * Time values of a task kept as raw longs and int flags; no unit conversion happens in this
     * class.
     */
    public static final class AssessTime {
        @SerializedName("latestDeliveryTime")
        public long latestDeliveryTime;
        @SerializedName("arriveShopAssessTime")
        public long arriveShopAssessTime;
        @SerializedName("assessTimeReady")
        public int assessTimeReady;
        @SerializedName("latestDeliveryTimeChanged")
        public int latestDeliveryTimeChanged;
    }

    /**
     * Shares its keys with IncomeResult but leaves totalIncome untyped, so the same JSON key maps
     * to a generic map here and to Money there.
     */
    public static final class IncomeListResult {
        @SerializedName("code")
        public int code;
        @SerializedName("errorDesc")
        public Object errorDesc;
        @SerializedName("totalIncome")
        public Object totalIncome;
        @SerializedName("butieStrList")
        public List<IncomeItem> butieStrList;
    }

    /**
     * Income block whose totalIncome is parsed into Money; code and errorDesc are stored as
     * received, and nothing here checks them.
     */
    public static final class IncomeResult {
        @SerializedName("code")
        public int code;
        @SerializedName("errorDesc")
        public Object errorDesc;
        @SerializedName("totalIncome")
        public Money totalIncome;
        @SerializedName("butieStrList")
        public List<IncomeItem> butieStrList;
    }

    /**
     * Amount and display values stay strings; nothing here parses them into numbers or formats
     * them.
     */
    public static final class Money {
        @SerializedName("amount")
        public String amount;
        @SerializedName("currency")
        public String currency;
        @SerializedName("displayAmount")
        public String displayAmount;
        @SerializedName("displayText")
        public String displayText;
        @SerializedName("symbol")
        public String symbol;
    }

    /**
     * One line of an income breakdown; type, sort and status are raw ints, and this class applies
     * no ordering.
     */
    public static final class IncomeItem {
        @SerializedName("desc")
        public String desc;
        @SerializedName("money")
        public Money money;
        @SerializedName("showMsg")
        public String showMsg;
        @SerializedName("statusDesc")
        public Object statusDesc;
        @SerializedName("violationTips")
        public Object violationTips;
        @SerializedName("subIncomeDetailVOList")
        public List<Object> subIncomeDetailVOList;
        @SerializedName("type")
        public int type;
        @SerializedName("sort")
        public int sort;
        @SerializedName("priceExt")
        public PriceExt priceExt;
        /**
         * Boxed Long, so an absent key stays null; PriceExt has a key of the same name typed as
         * String, and the two are parsed separately.
         */
        @SerializedName("onTimeAwardPlusTime")
        public Long onTimeAwardPlusTime;
        @SerializedName("status")
        public int status;
    }

    public static final class PriceExt {
        @SerializedName("multiSteps")
        public String multiSteps;
        @SerializedName("onTimeAwardPlusTime")
        public String onTimeAwardPlusTime;
    }

    /**
     * Address parts as separate strings next to combined and spliced forms; this class does not
     * build one from the other.
     */
    public static final class AddressDetail {
        @SerializedName("addressName")
        public String addressName;
        @SerializedName("addressLocation")
        public String addressLocation;
        @SerializedName("houseNumber")
        public String houseNumber;
        @SerializedName("unitNumber")
        public String unitNumber;
        @SerializedName("buildingNumber")
        public String buildingNumber;
        @SerializedName("displayAddress")
        public int displayAddress;
        @SerializedName("hideAddressDisplay")
        public Object hideAddressDisplay;
        @SerializedName("addressLocale")
        public String addressLocale;
        @SerializedName("splicingCompleteAddress")
        public String splicingCompleteAddress;
        @SerializedName("addressDegrade")
        public int addressDegrade;
        @SerializedName("addressDetail")
        public String addressDetail;
        @SerializedName("structType")
        public int structType;
        @SerializedName("guideImgList")
        public Object guideImgList;
        @SerializedName("addressSnapshotCode")
        public Object addressSnapshotCode;
        @SerializedName("mapSource")
        public String mapSource;
        @SerializedName("mapPoiId")
        public String mapPoiId;
        @SerializedName("combinedAddressBrief")
        public String combinedAddressBrief;
        @SerializedName("combinedAddressDetail")
        public String combinedAddressDetail;
        @SerializedName("structAddressDegree")
        public int structAddressDegree;
    }

    /**
     * Three int codes stored as received, where 0 also means absent.
     */
    public static final class DeliveryInstruction {
        @SerializedName("displayInstruction")
        public int displayInstruction;
        @SerializedName("deliveryType")
        public int deliveryType;
        @SerializedName("deliveryLocationType")
        public int deliveryLocationType;
    }

    /**
     * One stop on the record's route, with its position, type, distance and a list of task id
     * strings.
     */
    public static final class RoutePoint {
        @SerializedName("latitude")
        public double latitude;
        @SerializedName("longitude")
        public double longitude;
        @SerializedName("pointType")
        public int pointType;
        /**
         * Null when the key is absent; entries are kept as strings, and nothing here resolves them
         * to DeliveryTask objects.
         */
        @SerializedName("deliveryTaskIds")
        public List<String> deliveryTaskIds;
        @SerializedName("pointTag")
        public Object pointTag;
        @SerializedName("distance")
        public int distance;
    }
}
