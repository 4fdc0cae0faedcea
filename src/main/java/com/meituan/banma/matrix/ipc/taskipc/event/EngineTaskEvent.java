/*
 * Defines the transfer event key and two event types for task IPC. MatrixIpcTransferEvent exposes
 * its key and its tag map through the MatrixEvent accessors and has no extra. TaskIpcQueueProcess
 * reads taskKey, sessionId and input from those tags. MatrixIpcEvent adds a timestamp to a
 * DaBaiEvent.
 */
package com.meituan.banma.matrix.ipc.taskipc.event;

import com.meituan.banma.matrix.algdeploy.event.AlgEvent;
import com.meituan.banma.matrix.base.event.MatrixEvent;

import java.util.Map;

public class EngineTaskEvent {

    public final static String Matrix_IPC_TRANSFER = "matrixIpcTransferEvent";

    public static class MatrixIpcTransferEvent extends MatrixEvent {
        public String eventKey;
        public Map<String, Object> tags;

        public MatrixIpcTransferEvent(String eventKey, Map<String, Object> tags) {
            this.eventKey = eventKey;
            this.tags = tags;
        }

        @Override
        public String eventKey() {
            return eventKey;
        }

        @Override
        public Map eventParams() {
            // Returns the tags field itself, so a receiver sees and shares the same map.
            return tags;
        }

        @Override
        public Object extra() {
            return null;
        }
    }

    public static class MatrixIpcEvent extends AlgEvent.DaBaiEvent {
        public long timestamp;

        public MatrixIpcEvent(String eventKey, Map<String, Object> tags, long timestamp, Object extra) {
            super(eventKey, tags, 0, extra);
            this.timestamp = timestamp;
        }
    }

}
