package com.dianping.monitor.impl;

import com.dianping.monitor.MonitorHelper;
import com.dianping.monitor.MonitorSwitch;
import com.meituan.android.mss.upload.UploadCell;
import com.meituan.android.mss.upload.UploadParams;
import com.meituan.android.yoda.util.UploadCallback;
import com.sankuai.meituan.tracing.TteTask;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;

/**
 * 分发任务.
 */
public final class DispatchTask implements Runnable{

    /**
     * Task type 0 posts a speed report, 1 fires an upload callback, and any other value runs a
     * TteTask.
     */
    static final int send_speed = 0;
    static final int mssUpload = 1;

    public final int taskType;
    public final Object target;
    public final Object event;

    public DispatchTask(SpeedReport report, StringBuilder builder) {
        this.taskType = send_speed;
        this.target = report;
        this.event = builder;
    }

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
            case send_speed: {
                final SpeedReport report = (SpeedReport) target;
                long startReportTime = System.currentTimeMillis();
                OutputStream outputStream = null;
                InputStream in = null;
                HttpURLConnection connection = null;
                int requestSize;
                try {
                    //开始上报
                    String url = MonitorUrls.buildSpeedUrl(String.valueOf(SpeedReport.id));
                    MonitorHelper.debugInfo("speed url :" + url);
                    connection = MonitorSwitch.openConnection(url);
                    connection.addRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                    // Both timeouts are 15 s, so a stalled server can hold this task for up to 30
                    // s.
                    connection.setReadTimeout(15 * 1000);
                    connection.setConnectTimeout(15 * 1000);
                    connection.setDoInput(true);
                    connection.setDoOutput(true);
                    connection.setRequestMethod("POST");
                    // Measured before the body is written, so it counts request headers only.
                    requestSize = MonitorUtils.requestPropertiesSize(connection);

                    outputStream = connection.getOutputStream();
                    outputStream.write(((StringBuilder) event).toString().getBytes("utf-8"));


                    in = connection.getInputStream();
                    int respCode = connection.getResponseCode();
                    // Any 2xx counts as success, e.g. 204 / 100 = 2.
                    boolean successSend = respCode / 100 == 2;
                    if (successSend) {
                        MonitorHelper.debugInfo("Speed report send success");
                    } else {
                        MonitorHelper.logDebugError("Failed to send speed report");
                    }
                    SpeedReport.reportResult(report, successSend, startReportTime, respCode, requestSize, MonitorUtils.responseSize(connection), null);
                } catch (Throwable e) {
                    MonitorHelper.logDebugError("Failed to send speed report");
                    MonitorHelper.logException(e);
                    // Failures report zero code and sizes, plus the throwable.
                    SpeedReport.reportResult(report, false, startReportTime, 0, 0, 0, e);
                } finally {
                    // Each resource is closed in its own try, so one failing close does not stop
                    // the others or the disconnect.
                    if (outputStream != null) {
                        try {
                            outputStream.close();
                        } catch (Exception e) {
                            MonitorHelper.logException(e);
                        }
                    }

                    if (in != null) {
                        try {
                            in.close();
                        } catch (Exception e) {
                            MonitorHelper.logException(e);
                        }
                    }
                    if (connection != null) {
                        connection.disconnect();
                    }
                }
                break;
            }
            case mssUpload:{
                final UploadCell cell = (UploadCell) event;
                // With no callback the upload result is dropped silently.
                if (cell.getCallback() != null) {
                    cell.getCallback().onSuccess((UploadParams) target);
                }
                break;
            }
            default:{
                final UploadCallback callback = (UploadCallback) target;
                try {
                    // Errors from call() or onVerifyResult are caught and dropped, so the callback
                    // is not told.
                    callback.onVerifyResult(((TteTask) event).call());
                } catch (Throwable e) {

                }
                break;
            }
        }
    }
}
