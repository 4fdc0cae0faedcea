/*
 * Holds one task request: session, task key, input map, timeout, default value and the callback
 * that receives the result. paramsCheck marks requests that cannot run.
 */
package com.meituan.banma.matrix.ipc.taskipc.bean;

import android.text.TextUtils;

import com.meituan.banma.matrix.ipc.taskipc.callback.CommonTaskIpcCallback;

import java.util.Map;

public class IpcRequestBean {

    public String sessionId;

    public String taskKey;

    public Map input;

    public long timeout;

    public Map defaultValue;

    public CommonTaskIpcCallback callback;

    /**
     * The int timeOut is widened into the long timeout field.
     */
    public IpcRequestBean(String sessionId, String taskKey, Map input, int timeOut, Map defaultValue, CommonTaskIpcCallback callback) {
        this.sessionId = sessionId;
        this.taskKey = taskKey;
        this.input = input;
        this.timeout = timeOut;
        this.defaultValue = defaultValue;
        this.callback = callback;
    }

    /**
     * 参数校验
     * @return  0： 正常  -1： 异常
     */
    public int paramsCheck() {
        // Returns -1 when taskKey is null or empty, timeout is 0 or negative, or callback is null;
        // sessionId, input and defaultValue are not checked.
        if (TextUtils.isEmpty(taskKey) || timeout <= 0 ||  callback == null ) {
            return -1;
        }
        return 0;
    }
}
