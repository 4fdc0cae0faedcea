/*
 * Gson model for courier subsidy areas. Each area carries its polygon, an interior point, a money
 * amount, two untyped period lists and popup settings. SubsidyArea converts itself two ways: into
 * a SubsidyPopupInfo, which copies every field except the geometry, and into a MachMap keyed by
 * the JSON names. The popup conversion assigns references, so the money object and period lists
 * stay shared with the source area.
 */
package com.sankuai.sailor.homepage.api.bean;

import com.google.gson.annotations.SerializedName;
import com.sankuai.waimai.machpro.base.MachMap;

import java.util.List;

public class CourierSubsidyInfo extends BaseBean2 {

    @SerializedName("list")
    public List<SubsidyArea> courierSubsidyList;

    public static class SubsidyArea extends BaseBean2 {
        @SerializedName("areaId")
        public String areaId; // 区域id
        @SerializedName("areaName")
        public String areaName;
        @SerializedName("areaCoordinateList")
        public List<HomepageAreaInfo.LatLngPoint2> areaCoordinateList;
        @SerializedName("areaInteriorCoordinate")
        public HomepageAreaInfo.LatLngPoint2 areaInteriorCoordinate;
        @SerializedName("money")
        public SubsidyMoney money;
        @SerializedName("pricingSubsidyPeriods")
        public List<Object> pricingSubsidyPeriods;
        @SerializedName("promotionSubsidyPeriods")
        public List<Object> promotionSubsidyPeriods;
        @SerializedName("popup")
        public boolean popup; // 是否展示常驻气泡
        @SerializedName("popupText")
        public String popupText; // 常驻气泡文案
        @SerializedName("promotionId")
        public String promotionId;

        public boolean isClickToShowPopup; // 标记区域气泡为点击后显示的气泡
        /**
         * areaCoordinateList and areaInteriorCoordinate are not copied; all other fields are.
         */
        public SubsidyPopupInfo toCourierSubsidyPopupBean() {
            SubsidyPopupInfo courierSubsidyPopupInfo = new SubsidyPopupInfo();
            courierSubsidyPopupInfo.areaId = this.areaId;
            courierSubsidyPopupInfo.areaName = this.areaName;
            courierSubsidyPopupInfo.money = this.money;
            courierSubsidyPopupInfo.pricingSubsidyPeriods = this.pricingSubsidyPeriods;
            courierSubsidyPopupInfo.promotionSubsidyPeriods = this.promotionSubsidyPeriods;
            courierSubsidyPopupInfo.popup = this.popup;
            courierSubsidyPopupInfo.popupText = this.popupText;
            courierSubsidyPopupInfo.promotionId = this.promotionId;
            courierSubsidyPopupInfo.isClickToShowPopup = this.isClickToShowPopup; // 标记区域气泡为点击后显示的气泡
            return courierSubsidyPopupInfo;
        }

        /**
         * popup is stored as a boxed Boolean. isClickToShowPopup and both coordinate fields are
         * left out of the map.
         */
        public MachMap toMachMap() {
            MachMap machMap = new MachMap();
            machMap.put("areaId", areaId);
            machMap.put("areaName", areaName);
            machMap.put("money", money);
            machMap.put("pricingSubsidyPeriods", pricingSubsidyPeriods);
            machMap.put("promotionSubsidyPeriods", promotionSubsidyPeriods);
            machMap.put("popup", popup);
            machMap.put("popupText", popupText);
            machMap.put("promotionId", promotionId);
            return machMap;
        }
    }

    /**
     * Mirrors SubsidyArea's fields without the geometry. It is filled by
     * toCourierSubsidyPopupBean.
     */
    public static class SubsidyPopupInfo extends BaseBean2 {
        @SerializedName("areaId")
        public String areaId; // 区域id
        @SerializedName("areaName")
        public String areaName;
        @SerializedName("money")
        public SubsidyMoney money;
        @SerializedName("pricingSubsidyPeriods")
        public List<Object> pricingSubsidyPeriods;
        @SerializedName("promotionSubsidyPeriods")
        public List<Object> promotionSubsidyPeriods;
        @SerializedName("popup")
        public boolean popup; // 是否展示常驻气泡
        @SerializedName("popupText")
        public String popupText; // 常驻气泡文案
        @SerializedName("promotionId")
        public String promotionId;

        public boolean isClickToShowPopup; // 标记区域气泡为点击后显示的气泡
    }

    /**
     * amount is a raw long with currency beside it, while displayText, displayAmount and symbol
     * are ready-made strings. Nothing here derives one from the other.
     */
    public static class SubsidyMoney extends BaseBean2 {
        @SerializedName("amount")
        public long amount;
        @SerializedName("currency")
        public String currency;
        @SerializedName("displayText")
        public String displayText;
        @SerializedName("displayAmount")
        public String displayAmount;
        @SerializedName("symbol")
        public String symbol;
    }
}
