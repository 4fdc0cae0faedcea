/*
 * Plain data holder for a transfer progress update: a progress value, byte totals written or sent,
 * and a task id.
 */
package com.meituan.msi.bean;

import com.meituan.msi.annotations.MsiSupport;

@MsiSupport
public class ProgressUpdateEvent {
    public double progress;
    public long totalBytesWritten;
    public long totalBytesExpectedToWrite;
    public String taskId;
    public long totalBytesSent;
    public long totalBytesExpectedToSend;
}
