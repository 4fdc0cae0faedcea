/*
 * A MatrixEvent with no payload whose eventKey() always returns the fixed string "bleConnect".
 */
package com.meituan.banma.smarthelmet.event;

import com.meituan.banma.matrix.base.event.MatrixEvent;

public class HelmetBleConnectEvent extends MatrixEvent {
    private static final String EVENT_KEY = "bleConnect";

    public String eventKey() {
        return EVENT_KEY;
    }
}
