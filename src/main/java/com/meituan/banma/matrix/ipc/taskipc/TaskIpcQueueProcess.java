/*
 * Turns incoming IPC transfer events into local algorithm events. init subscribes to
 * MatrixIpcTransferEvent under the Matrix_IPC_TRANSFER key, and each received event goes to
 * processNewTaskEnqueue. That method validates the event's params and wraps taskKey and input in a
 * MatrixAlgEvent that carries sessionId in its extra map. It then reports TASK_KEY_EVENT_INVOKE
 * and reposts the event with postEventWithoutIpc. Events are handled only after init has been
 * called.
 */
package com.meituan.banma.matrix.ipc.taskipc;

import android.util.ArrayMap;

import com.meituan.banma.matrix.base.event.MatrixEventBus;
import com.meituan.banma.matrix.ipc.taskipc.event.EngineTaskEvent;
import com.meituan.banma.matrix.ipc.taskipc.monitor.EngineTaskTriggerMonitor;
import com.meituan.banma.matrix.waybill.event.MatrixAlgEvent;

import java.util.Map;

import rx.functions.Action1;

public class TaskIpcQueueProcess {

    private static final String TAG = "EngineTaskManager";

    public static TaskIpcQueueProcess getInstance() {
        return TaskIpcQueueProcess.SingletonHolder.INSTANCE;
    }

    public static class SingletonHolder {
        private static final TaskIpcQueueProcess INSTANCE = new TaskIpcQueueProcess();

        private SingletonHolder() {
        }
    }


    public void init() {
        MatrixEventBus.getInstance()
                .getWriteObservableWithIotJsonV2(EngineTaskEvent.MatrixIpcTransferEvent.class, EngineTaskEvent.Matrix_IPC_TRANSFER)
                .subscribe(new Action1<EngineTaskEvent.MatrixIpcTransferEvent>() {
                    @Override
                    public void call(EngineTaskEvent.MatrixIpcTransferEvent event) {
                        processNewTaskEnqueue(event);

                    }
                });
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    public void processNewTaskEnqueue(EngineTaskEvent.MatrixIpcTransferEvent event) {
        // A null event or null params is dropped without a monitoring report.
        if (event == null || event.eventParams() == null) {
            return;
        }
        Map params = event.eventParams();
        Object taskKey = params.get("taskKey");
        Object sessionId = params.get("sessionId");

        // Both values must be Strings; for example, a sessionId sent as the number 42 drops the
        // whole event.
        if (!(taskKey instanceof String) || !(sessionId instanceof String)) {
            return;
        }

        Map input = null;

        // Input is optional: if it is missing or not a Map, the algorithm event gets null input.
        if (params.get("input") instanceof Map) {
            input = (Map) params.get("input");
        }

        // sessionId travels only in extra, not inside the input map.
        ArrayMap ext = new ArrayMap();
        ext.put("sessionId", sessionId);

        MatrixAlgEvent algEvent = new MatrixAlgEvent((String) taskKey, input);
        algEvent.extra = ext;

        // The state is reported before posting, so it is recorded even if posting fails.
        EngineTaskTriggerMonitor.reportState(EngineTaskTriggerMonitor.TASK_KEY_EVENT_INVOKE, (String) taskKey, (String) sessionId);

        MatrixEventBus.getInstance().postEventWithoutIpc(algEvent);

    }

}
