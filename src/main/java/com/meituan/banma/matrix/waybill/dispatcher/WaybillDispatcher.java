/*
 * Single-method contract through which each dispatcher reacts to a MatrixAlgEvent.
 */
package com.meituan.banma.matrix.waybill.dispatcher;

import com.meituan.banma.matrix.waybill.event.MatrixAlgEvent;

public interface WaybillDispatcher {
    void dispatch(MatrixAlgEvent waybillEvent);
}
