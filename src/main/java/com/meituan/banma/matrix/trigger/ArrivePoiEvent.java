package com.meituan.banma.matrix.trigger;

/**
 * The rider arrived at the waybill's shop.
 */
public class ArrivePoiEvent extends TriggerEvent {
    public final long waybillId;

    public ArrivePoiEvent(long waybillId) {
        this.waybillId = waybillId;
    }
}
