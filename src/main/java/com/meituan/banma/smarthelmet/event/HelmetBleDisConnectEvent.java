/*
 * A MatrixEvent with no payload whose eventKey() always returns the fixed string "bleDisConnect".
 */
package com.meituan.banma.smarthelmet.event;

import com.meituan.banma.matrix.base.event.MatrixEvent;

public class HelmetBleDisConnectEvent extends MatrixEvent {
    private static final String EVENT_KEY = "bleDisConnect";

    public String eventKey() {
        return EVENT_KEY;
    }
}
