package com.dianping.monitor.impl;

import com.meituan.android.mss.upload.UploadCell;
import com.meituan.android.mss.upload.UploadParams;

/**
 * 分发任务.
 */
public final class DispatchTask implements Runnable{

    /**
     * Task type 1 fires an upload callback; any other type throws.
     */
    static final int send_speed = 0;
    static final int mssUpload = 1;

    public final int taskType;
    public final Object target;
    public final Object event;

    public DispatchTask(Object event, Object target, int taskType) {
        this.taskType = taskType;
        this.event = event;
        this.target = target;
    }

    @Override
    public void run() {
        Object event = this.event;
        Object target = this.target;
        switch (taskType) {
            case mssUpload:{
                final UploadCell cell = (UploadCell) event;
                // With no callback the upload result is dropped silently.
                if (cell.getCallback() != null) {
                    cell.getCallback().onSuccess((UploadParams) target);
                }
                break;
            }
            default:
                // Type 0 (a speed report post) and the verification-result kind were other tasks
                // this runnable also served; nothing creates them.
                throw new IllegalStateException("unsupported task type " + taskType);
        }
    }
}
