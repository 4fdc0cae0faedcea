/*
 * Event with a scene key, a time and an extra map. The scene key is its eventKey, so
 * MatrixEventBus files each scene under its own sub key, and ext serves as eventParams.
 */
package com.meituan.banma.matrix.base.event;

import java.util.Map;

/**
 * 以场景key区分的上报事件
 *
 */
public class MatrixReportEvent extends MatrixEvent {

    public String sceneKey;
    public long time;
    public Map<String, Object> ext;

    public MatrixReportEvent(String sceneKey, long time, Map<String, Object> ext) {
        this.sceneKey = sceneKey;
        this.ext = ext;
        this.time = time;
    }

    @Override
    public String eventKey() {
        return sceneKey;
    }

    @Override
    public Map eventParams() {
        return ext;
    }
}
