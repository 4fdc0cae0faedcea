/*
 * Single-method callback that receives a MatrixAlgEvent through handleMatrixEvent.
 */
package com.meituan.banma.matrix.waybill;

import com.meituan.banma.matrix.waybill.event.MatrixAlgEvent;

public interface IReceiveServerEventListener {

    void handleMatrixEvent(MatrixAlgEvent event);
}
