package com.sankuai.sailor.overlay.model;

/**
 * The values of one waybill accept request, as WaybillOverlayManager hands them to NewTaskApi.courierAccept.
 */
public final class AcceptRequestBody {
    public String deliveryAssignRecordId;
    public String totalIncome;
    public String currency;
    public String onTimeAward;
    public String onTimeAwardPlus;
    public String bigOrderAward;
    public String acceptReturnInfo;
    public String absoluteTotalIncome;
}
