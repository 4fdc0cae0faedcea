/*
 * Reports counters and measured values for the locate and log pipeline to a metric monitor. init
 * must run on the shared instance first: it creates the MetricMonitorServiceProxy and caches a
 * version string of at most three parts. Until then, every add and send helper returns without
 * doing anything. Each public sendX adds one value under its own metric name, then send attaches
 * package name, province and version tags and flushes. sendSPErrorEvent and sendFilterGpsPoint add
 * their own tags and flush through sendNoProvince instead. The public methods are synchronized, so
 * one method's add-then-send steps do not interleave with another's.
 */
package com.meituan.android.common.pos.utils;

import android.content.Context;
import android.text.TextUtils;

import com.meituan.android.common.pos.ApplicationInfo;
import com.meituan.android.common.pos.logcollect.LocateLogCollectManager;
import com.meituan.sankuai.navisdk.shadow.proxy.MetricMonitorServiceProxy;

import java.util.Collections;
import java.util.List;

public class RaptorUtil {
    public static final int APP_ID = 378;
    /**
     * The field is filled at class load, so the shown code never takes the null branch in
     * getInstance.
     */
    private volatile static RaptorUtil _instance = new RaptorUtil();   //"DCLP / Double Check Lock POST"
    private Context mCtx = null;
    /**
     * Stays null until init. Each helper checks it, so metrics recorded before init are dropped.
     */
    private MetricMonitorServiceProxy metricMonitorService = null;
    /**
     * The platform version cut to its first three dot-separated parts, computed once.
     */
    private String sVersion = null;

    public RaptorUtil() {}

    public static RaptorUtil getInstance() {
        if (_instance == null) {
            synchronized (RaptorUtil.class) {
                if (_instance == null) {
                    _instance = new RaptorUtil();
                }
            }
        }
        return _instance;
    }


    public void init(Context context) {
        mCtx = context;
        // genVersion runs on the shared instance and reads that instance's mCtx. When called as
        // getInstance().init(ctx), that is this object, so mCtx has to be assigned on the line
        // above first.
        _instance.genVersion();

        if (metricMonitorService == null) {
            metricMonitorService = new MetricMonitorServiceProxy(APP_ID, context);
        }
    }

    private void genVersion() {
        // Once the version is non-empty it is kept, so repeated init calls do not recompute it.
        if (!TextUtils.isEmpty(sVersion)) {
            // 已赋值
            return;
        }
        String[] arr = ApplicationInfo.getInstance(mCtx).getPlatformVersion().split("\\.");
        final int keepCount = 3;
        StringBuilder cache = new StringBuilder(16);

        for (int iter=0; iter<keepCount && iter<arr.length; iter++) {
            if(iter != 0) {
                cache.append(".");
            }
            cache.append(arr[iter]);
        }

        sVersion = cache.toString();
    }

    /**
     * The tags are added again before every flush, so each submitted metric carries package,
     * province and version.
     */
    private void send() {
        if (metricMonitorService == null) {
            return;
        }

        addTags("packageName", ApplicationInfo.getInstance(mCtx).getPackageName());
        addTags("province", LocateLogCollectManager.getInstance().getProvince());
        addTags("packageVersion", sVersion);

        metricMonitorService.send();
    }

    /**
     * Same as send but without the province tag. Only the two event senders that add their own
     * tags use it.
     */
    private void sendNoProvince() {
        if (metricMonitorService == null) {
            return;
        }

        addTags("packageName", ApplicationInfo.getInstance(mCtx).getPackageName());
        addTags("packageVersion", sVersion);

        metricMonitorService.send();
    }

    private void addValues(String name, List<Float> values) {
        if (metricMonitorService == null) {
            return;
        }
        metricMonitorService.addValues(name, values);
    }

    private void addTags(String name, String value) {
        if (metricMonitorService == null) {
            return;
        }
        metricMonitorService.addTags(name, value);
    }

    private void addExtra(String value) {
        if (metricMonitorService == null) {
            return;
        }
        metricMonitorService.addExtra(value);
    }

    /**
     * Each metric name sits beside its sender. A single value of 1.0 counts one occurrence.
     */
    private final String CONST_S3_LOG_SUCCESS = "locatenavi_s3_log_success";
    public synchronized void sendS3LogSuccess() {
        addValues(CONST_S3_LOG_SUCCESS, Collections.singletonList(1.0f));
        send();
    }

    private final String CONST_INIT_TIMES = "locatenavi_init_times";
    public synchronized void sendInitTimes() {
        addValues(CONST_INIT_TIMES, Collections.singletonList(1.0f));
        send();
    }

    private final String CONST_LOADSO_SUCCESS_TIMES = "locatenavi_loadso_success_times";
    public synchronized void sendLoadSoSuccessTimes() {
        addValues(CONST_LOADSO_SUCCESS_TIMES, Collections.singletonList(1.0f));
        send();
    }

    private final String CONST_REAL_START_LOG_TIMES = "locatenavi_real_start_log_times";
    public synchronized void sendRealStartLogTimes() {
        addValues(CONST_REAL_START_LOG_TIMES, Collections.singletonList(1.0f));
        send();
    }

    private final String CONST_START_LOG_TIMES = "locatenavi_start_log_times";
    public synchronized void sendStartLogTimes() {
        addValues(CONST_START_LOG_TIMES,Collections.singletonList(1.0f));
        send();
    }

    private final String CONST_SO_LOAD_TIME_GAP = "locatenavi_so_load_time_gap";
    /**
     * Overload of sendRealStartLogTimes with a long argument. It reports under the load time gap
     * metric instead of the start count. The gap is converted to float, e.g. 250 becomes 250.0,
     * and very large values lose precision.
     */
    public synchronized void sendRealStartLogTimes(long gap) {
        addValues(CONST_SO_LOAD_TIME_GAP, Collections.singletonList(gap * 1.0f));
        send();
    }

    private final String CONST_CREATE_CELLULAR_LOG = "locatenavi_ceate_cellular_log";
    public synchronized void sendCreateNewCellularLog() {
        addValues(CONST_CREATE_CELLULAR_LOG, Collections.singletonList(1.0f));
        send();
    }

    private final String CONST_COMPRESS_CELLULAR_LOG = "locatenavi_compress_cellular_log";
    public synchronized void sendCompressCellularLog() {
        addValues(CONST_COMPRESS_CELLULAR_LOG, Collections.singletonList(1.0f));
        send();
    }

    private final String CONST_UPLOAD_SUCCESS_CELLULAR_LOG = "locatenavi_upload_success_cellular_log";
    public synchronized void sendUploadCellularLog() {
        addValues(CONST_UPLOAD_SUCCESS_CELLULAR_LOG, Collections.singletonList(1.0f));
        send();
    }

    private final String CONST_CREATE_WIFI_LOG = "locatenavi_ceate_wifi_log";
    public synchronized void sendCreateNewWifiLog() {
        addValues(CONST_CREATE_WIFI_LOG, Collections.singletonList(1.0f));
        send();
    }

    private final String CONST_COMPRESS_WIFI_LOG = "locatenavi_compress_wifi_log";
    public synchronized void sendCompressWifiLog() {
        addValues(CONST_COMPRESS_WIFI_LOG, Collections.singletonList(1.0f));
        send();
    }

    private final String CONST_UPLOAD_SUCCESS_WIFI_LOG = "locatenavi_upload_success_wifi_log";
    public synchronized void sendUploadWifiLog() {
        addValues(CONST_UPLOAD_SUCCESS_WIFI_LOG, Collections.singletonList(1.0f));
        send();
    }

    private final String CONST_DELETE_WIFI_LOG = "locatenavi_delete_wifi_log";
    /**
     * deleteCount is reported as the value itself, e.g. 3 becomes 3.0, rather than as a count of
     * one.
     */
    public synchronized void sendDeleteWifiLog(int deleteCount) {
        addValues(CONST_DELETE_WIFI_LOG, Collections.singletonList(deleteCount * 1.0f));
        send();
    }

    private final String CONST_NOT_FORMAT_LOG = "locatenavi_not_format_log";
    public synchronized void sendNotFormatLog() {
        addValues(CONST_NOT_FORMAT_LOG, Collections.singletonList(1.0f));
        send();
    }

    private final String CONST_0_SIZE_LOG = "locatenavi_0_size_log";
    public synchronized void send0SizeLog() {
        addValues(CONST_0_SIZE_LOG, Collections.singletonList(1.0f));
        send();
    }

    private final String CONST_SP_ERROR = "locatenavi_sp_error";
    /**
     * position goes out as a string tag alongside a count of 1.0, and the flush carries no
     * province tag.
     */
    public synchronized void sendSPErrorEvent(int position) {
        addValues(CONST_SP_ERROR,Collections.singletonList(1.0f));
        addTags("position", String.valueOf(position));
        sendNoProvince();
    }

    private final String CONST_FILTER_GPS_POINT = "locatenavi_filter_gps_point";
    /**
     * uuid becomes a tag and both flags go into the extra text, e.g. "isForceOn: true isOn:
     * false".
     */
    public synchronized void sendFilterGpsPoint(boolean isForceOn, boolean isOn, String uuid) {
        addValues(CONST_FILTER_GPS_POINT, Collections.singletonList(1.0f));
        addTags("uuid", uuid);
        addExtra("isForceOn: " + isForceOn + " isOn: " + isOn);
        sendNoProvince();
    }

}
