/*
 * Carries a task result back to its requester with session, task key, return code, value, callback
 * and timestamp. The request-based constructor swaps in the request's default value whenever
 * retCode is non-zero.
 */
package com.meituan.banma.matrix.ipc.taskipc.bean;

import com.meituan.banma.matrix.ipc.taskipc.callback.CommonTaskIpcCallback;

import java.util.Map;

/**
 * 此处对象由IPCRequestBean转化而来
 */
public class IpcResponseBean {
    public String sessionId;

    public String taskKey;

    //返回码  0成功，  非0失败
    // 当retCode = 0时，返回真正结果  , 否则返回结果默认值

    public int retCode;


    public Map retValue;


    public CommonTaskIpcCallback callback;

    public long timestamp;


    /**
     * Stores retValue as given, whatever retCode is.
     */
    public IpcResponseBean(String sessionId, String taskKey, int retCode, Map retValue, long timestamp, CommonTaskIpcCallback callback) {
        this.sessionId = sessionId;
        this.taskKey = taskKey;
        this.retCode = retCode;
        this.retValue = retValue;
        this.callback = callback;
        this.timestamp = timestamp;
    }

    /**
     * 由已有的IPCRequestBean对象转化过来
     */
    public IpcResponseBean(IpcRequestBean request, int retCode, Map retValue, long timestamp) {
        // The request must be non-null; its callback reference is shared, not copied.
        this.sessionId = request.sessionId;
        this.taskKey = request.taskKey;
        this.retCode = retCode;
        // For example, retCode 1 discards the passed retValue and uses request.defaultValue, while
        // retCode 0 keeps the passed value even if it is null.
        this.retValue = (retCode == 0) ? retValue : request.defaultValue;
        this.callback = request.callback;
        this.timestamp = timestamp;
    }
}
