/*
 * Front for cross-process matrix calls that sends task execution to TaskIpcManager and feature
 * queries to FeatureIPC. init sets up FeatureIPC in every process that calls it, and sets up the
 * task manager and IPC client only in the main or daemon process.
 */
package com.meituan.banma.matrix.ipc;

import android.content.Context;

import androidx.annotation.NonNull;

import com.meituan.banma.base.common.utils.ProcessUtil;
import com.meituan.banma.matrix.feature.util.Util;
import com.meituan.banma.matrix.ipc.aidl.IPCClient;
import com.meituan.banma.matrix.ipc.taskipc.callback.CommonTaskIpcCallback;

import java.lang.reflect.Array;
import java.util.List;
import java.util.Map;

public class MatrixIPC {

    private static final String TAG = "MatrixIPC";

    private MatrixIPC() {
    }

    public static MatrixIPC getInstance() {
        return MatrixIPCHolder.instance;
    }

    public static class MatrixIPCHolder {
        public static MatrixIPC instance = new MatrixIPC();

        private MatrixIPCHolder() {
        }
    }

    public void init(Context context) {
        FeatureIPC.getInstance().init();
        // FeatureIPC.init runs first, even in other processes, so its board is cleared there too.
        // Only the main and daemon processes go on to set up tasks and the client.
        if (!ProcessUtil.isMainProcess(context) && !Util.isDaemonProcess()) {
            return;
        }
        TaskIpcManager.getInstance().init();
        IPCClient.getInstance().init(context);
    }

    public void executeIpcTask(@NonNull String ipcTask, Map args, int timeout, Map parentTaskInfo, @NonNull CommonTaskIpcCallback taskIPCCallback) {
        TaskIpcManager.getInstance().executeIpcTask(ipcTask, args, timeout, parentTaskInfo, taskIPCCallback);
    }

    /**
     * Same as the overload above, but the caller chooses the task id.
     */
    public void executeIpcTask(@NonNull String ipcTask, @NonNull String ipcTaskId, Map args, int timeout, Map parentTaskInfo, @NonNull CommonTaskIpcCallback taskIPCCallback) {
        TaskIpcManager.getInstance().executeIpcTask(ipcTask, ipcTaskId, args, timeout, parentTaskInfo, taskIPCCallback);
    }

    public Object getFeature(String name) {
        Object value = FeatureIPC.getInstance().getFeature(name);
        if (value == null) {
            return null;
        } else {
            // A non-empty array or list is reduced to its first element. Array.get boxes primitive
            // arrays, so float[]{1.5f} gives Float 1.5. Empty arrays, empty lists and other values
            // are returned unchanged.
            if (value.getClass().isArray()) {
                int length = Array.getLength(value);
                if (length > 0) {
                    value = Array.get(value, 0);
                }
            } else if (value instanceof List) {
                List list = (List) value;
                if (list.size() > 0) {
                    value = list.get(0);
                }
            }
            return value;
        }
    }

    public Object getFeatureByDuration(String name, long lastDur, long now) {
        return FeatureIPC.getInstance().getFeatureByDuration(name, lastDur, now);
    }

    public Object getFeature(String appId, int queryType, int number) {
        // Passes appId on as the feature name. queryType 1 queries by time, and any other value
        // queries by count.
        return FeatureIPC.getInstance().getFeature(appId, queryType, number);
    }

}
