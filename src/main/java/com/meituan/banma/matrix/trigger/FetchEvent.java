package com.meituan.banma.matrix.trigger;

/**
 * The rider fetched the waybill's goods.
 */
public class FetchEvent extends TriggerEvent {
    public final long waybillId;

    public FetchEvent(long waybillId) {
        this.waybillId = waybillId;
    }
}
