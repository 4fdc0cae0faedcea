/*
 * Queues monitoring records for upload and sends metric values. report2DaBai and report2ES set a
 * default expiry, notify registered listeners, then pass each record to ReportHelper, which posts
 * it to a single background HandlerThread. There ReportHandler stores the record through DaBaiDao
 * or ESDao under a cross-process lock, uploads cached rows through the matching ReportChannel, and
 * deletes the rows whose ids the channel reports as sent. When MonitorSP.isAutoReport() is true,
 * startReport() begins uploads that repeat on a timer; otherwise each insert asks for an upload at
 * once. report2Raptor skips the queue and sends a MetricBatch directly.
 */
package com.meituan.banma.monitor.report;

import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.dianping.monitor.impl.MetricBatch;
import com.meituan.banma.base.common.CommonAgent;
import com.meituan.banma.base.common.ThreadManager;
import com.meituan.banma.monitor.BaseMonitorManager;
import com.meituan.banma.monitor.MonitorCallbackManager;
import com.meituan.banma.monitor.MonitorListener;
import com.meituan.banma.monitor.MonitorSP;
import com.meituan.banma.monitor.bean.DaBaiBean;
import com.meituan.banma.monitor.bean.ESData;
import com.meituan.banma.monitor.data.MonitorSceneConfigModel;
import com.meituan.banma.monitor.net.ResponseErrorException;
import com.meituan.banma.monitor.report.channel.dao.DaBaiDao;
import com.meituan.banma.monitor.report.channel.dao.ESDao;
import com.meituan.banma.monitor.report.channel.model.ReportChannel;
import com.meituan.banma.monitor.report.channel.model.ReportChannelDaBai;
import com.meituan.banma.monitor.report.channel.model.ReportChannelES;
import com.meituan.banma.monitor.utils.HanziToPinyin;
import com.meituan.banma.monitor.utils.LogUtils;
import com.meituan.banma.monitor.utils.ProcessLock;

import java.util.List;
import java.util.Map;

public class ReportService {
    private static final String TAG = "ReportService";

    /**
     * Built when the class loads, so the background thread named ReportHelper starts on first use
     * of ReportService and is shared by every report call.
     */
    private static ReportHelper reportHelper = new ReportHelper();

    public static DabaiReporter buildDabaiReporter() {
        return new DabaiReporter();
    }

    public static ESReporter buildESReporter() {
        return new ESReporter();
    }

    /**
     * Listeners are notified only when the client config field monitorListenerOpen equals exactly
     * 1; any other value turns notification off.
     */
    private static boolean enableNotifyListener() {
        return MonitorSceneConfigModel.getInstance().getClientConfig().monitorListenerOpen == 1;
    }

    /**
     * Listeners receive only the key, tags and counter, and they run synchronously on the caller's
     * thread before the record is queued, so a slow listener delays the report call.
     */
    private static void notifyDaBaiListener(DaBaiBean daBaiBean) {
        if (enableNotifyListener()) {
            //noinspection ConstantConditions
            List<MonitorListener> listenerList = BaseMonitorManager.getInstance().getMonitorListenerList();
            if (listenerList != null) {
                for (MonitorListener listener : listenerList) {
                    listener.onReportToDaBai(daBaiBean.key, daBaiBean.tags, daBaiBean.counter);
                }
            }
        }
    }

    private static void notifyESListener(ESData esData) {
        if (enableNotifyListener()) {
            //noinspection ConstantConditions
            List<MonitorListener> listenerList = BaseMonitorManager.getInstance().getMonitorListenerList();
            if (listenerList != null) {
                for (MonitorListener listener : listenerList) {
                    listener.onReportToES(esData.type, esData.code, esData.queryField1, esData.queryField2, esData.queryField3);
                }
            }
        }
    }

    /**
     * Does nothing when monitoring is off or the bean is null. Otherwise the bean is changed in
     * place (expireTime is set if it is unset), and that same object is handed to the report
     * thread.
     */
    public static void report2DaBai(final DaBaiBean daBaiBean) {
        if (!MonitorSP.isOpenMonitor()) {
            return;
        }
        if (daBaiBean == null) {
            return;
        }

        // Any zero or negative expireTime becomes an hour past currentTimeSec(); for example, at
        // 1000 it becomes 4600.
        if (daBaiBean.expireTime <= 0) {
            daBaiBean.expireTime = MonitorCallbackManager.getInstance().currentTimeSec() + 3600;
        }

        notifyDaBaiListener(daBaiBean);

        // Only the log line runs on the async thread. The insert below is posted to the report
        // thread separately, so the log and the insert are not ordered against each other.
        ThreadManager.executeOnAsyncThread(new Runnable() {
                @Override
                public void run() {
                    LogUtils.d(TAG, "reportDaBaiData: " + daBaiBean);
                }
        });

        reportHelper.insertDaBaiData(daBaiBean);
    }

    public static void report2ES(final ESData esData) {
        if (!MonitorSP.isOpenMonitor()) {
            return;
        }
        if (esData == null) {
            return;
        }

        // ES records get a day instead of an hour: 24 * 3600 = 86400, so at 1000 expireTime
        // becomes 87400.
        if (esData.expireTime <= 0) {
            esData.expireTime = MonitorCallbackManager.getInstance().currentTimeSec() + 24 * 3600;
        }

        notifyESListener(esData);
        // Unlike report2DaBai, the log call here runs on the calling thread.
        LogUtils.d(TAG, "reportESData: " + esData);

        reportHelper.insertESData(esData);
    }

    /**
     * metric digit values
     * @param key metric name
     * @param values value to be reported
     * @param tags additional tags
     */
    public static void report2Raptor(String key, List<Float> values, @Nullable Map<String, String> tags) {
        // Raptor metrics bypass the MonitorSP switch and the local cache; only this config gate
        // and a nonzero appId decide whether anything is sent.
        if (!MonitorSceneConfigModel.getInstance().getClientConfig().isReportRaptorEnable()) {
            return;
        }

        // An appId of 0 is logged as an IllegalAccessException, and the batch is dropped without
        // being sent.
        if (MonitorCallbackManager.getInstance().appId() == 0) {
            LogUtils.et(TAG,
                    new IllegalAccessException("reportCat should set appId , now is 0"));
            return;
        }
        MetricBatch metricBatch = new MetricBatch(
                MonitorCallbackManager.getInstance().appId(), CommonAgent.getApplication());
        metricBatch.addMetric(key, values);
        // Caller tags are added first, then osVersion, city and cityId; a null or empty map skips
        // straight to the fixed tags.
        if (tags != null && !tags.isEmpty()) {
            for (Map.Entry<String, String> entry : tags.entrySet()) {
                metricBatch.addTag(entry.getKey(), entry.getValue());
            }
        }
        metricBatch.addTag("osVersion", Build.VERSION.SDK_INT + "");
        // The current city name is converted to pinyin before tagging, while cityId is tagged as
        // returned.
        String city = HanziToPinyin.getInstance().getPinYin(MonitorCallbackManager.getInstance().currentCity());
        metricBatch.addTag("city", city);
        metricBatch.addTag("cityId", MonitorCallbackManager.getInstance().cityId());
        metricBatch.send();
    }

    public static void reportError(String keyStr, String reason, String errorMsg) {
        // Needs both the global monitor switch and flag 128 from MonitorSP; report2ES checks the
        // global switch again later. The current time becomes the record time, and the three
        // strings fill queryField1 to queryField3.
        if (!MonitorSP.isOpenMonitor() || !MonitorSP.isFlagEnabled(128)) {
            return;
        }
        report2ES(5000, 5025, MonitorCallbackManager.getInstance().currentTimeSec(), keyStr, reason, errorMsg);
    }

    /**
     * Posts one report message per channel; when auto report is on, each handled message schedules
     * the next one, which starts the polling.
     */
    public static void startReport() {
        reportHelper.report();
    }

    // ------------------ deprecated ------------------
    @Deprecated
    public static void report2DaBai(Context context, DaBaiBean dabai) {
        report2DaBai(dabai);
    }

    @Deprecated
    public static void report2ES(Context context, ESData esData) {
        report2ES(esData);
    }

    @Deprecated
    public static void reportError(Context context, String keyStr, String reason, String errorMsg) {
        reportError(keyStr, reason, errorMsg);
    }

    @Deprecated
    public static void report2DaBai(Context context, String serviceName, int time, Map<String, Object> tags) {
        report2DaBai(serviceName, time, tags);
    }

    @Deprecated
    public static void report2ES(Context context, int monitorType, int monitorCode, int time) {
        report2ES(monitorType, monitorCode, time);
    }

    @Deprecated
    public static void report2ES(Context context, int monitorType, int monitorCode, int time, String queryParams1, String queryParams2, String queryParams3) {
        report2ES(monitorType, monitorCode, time, queryParams1, queryParams2, queryParams3);
    }

    /**
     * Common tags are added here before the caller's tags, whereas DabaiReporter adds them after.
     * The counter is not set by this overload.
     */
    public static void report2DaBai(String key, int time, Map<String, Object> tags) {
        final DaBaiBean daBaiBean = new DaBaiBean();
        daBaiBean.key = key;
        daBaiBean.time = time;
        daBaiBean.addCommonTags();
        if (tags != null) {
            for (Map.Entry<String, Object> entry : tags.entrySet()) {
                daBaiBean.addTag(entry.getKey(), entry.getValue());
            }
        }
        report2DaBai(daBaiBean);
    }

    public static void report2ES(int monitorType, int monitorCode, int time) {
        report2ES(monitorType, monitorCode, time, null, null, null);
    }

    public static void report2ES(int monitorType, int monitorCode, int time, String queryParams1, String queryParams2, String queryParams3) {
        final ESData esData = new ESData();
        esData.type = monitorType;
        esData.code = monitorCode;
        esData.time = time;
        // A null query string leaves the matching ESData field at its initial value instead of
        // overwriting it.
        if (queryParams1 != null) {
            esData.queryField1 = queryParams1;
        }
        if (queryParams2 != null) {
            esData.queryField2 = queryParams2;
        }
        if (queryParams3 != null) {
            esData.queryField3 = queryParams3;
        }
        report2ES(esData);
    }

    /**
     * Fluent builder around one DaBaiBean; each setter returns this so calls can chain, and
     * report() validates and submits that same bean.
     */
    public static class DabaiReporter {

        private DaBaiBean daBaiBean;

        public DabaiReporter() {
            daBaiBean = new DaBaiBean();
        }

        public DabaiReporter key(String key) {
            daBaiBean.key = key;
            return this;
        }

        public DabaiReporter counter(int counter) {
            daBaiBean.counter = counter;
            return this;
        }

        public DabaiReporter time(int time) {
            daBaiBean.time = time;
            return this;
        }

        public DabaiReporter addTag(String key, Object value) {
            daBaiBean.addTag(key, value);
            return this;
        }

        public void report() {
            // key is the only required field; a null or empty key logs an error and nothing is
            // queued.
            if (daBaiBean == null || TextUtils.isEmpty(daBaiBean.key)) {
                LogUtils.e(TAG, "缺少必要字段：key");
                return;
            }

            // A time of 0 counts as unset and is filled with the current time; addCommonTags runs
            // last, after any addTag calls.
            if (daBaiBean.time == 0) {
                daBaiBean.time = MonitorCallbackManager.getInstance().currentTimeSec();
            }

            daBaiBean.addCommonTags();
            ReportService.report2DaBai(daBaiBean);
        }
    }

    public static class ESReporter {
        private ESData esData;

        public ESReporter() {
            esData = new ESData();
        }

        public ESReporter type(int type) {
            esData.type = type;
            return this;
        }

        public ESReporter code(int code) {
            esData.code = code;
            return this;
        }

        public ESReporter time(int time) {
            esData.time = time;
            return this;
        }

        public ESReporter field1(String field1) {
            esData.queryField1 = field1;
            return this;
        }

        public ESReporter field2(String field2) {
            esData.queryField2 = field2;
            return this;
        }

        public ESReporter field3(String field3) {
            esData.queryField3 = field3;
            return this;
        }

        public void report() {
            // type and code must both be nonzero; a zero in either logs an error and nothing is
            // queued.
            if (esData == null || esData.type == 0 || esData.code == 0) {
                LogUtils.e(TAG, "缺少必要字段：type, code");
                return;
            }

            // As in DabaiReporter, a time of 0 is replaced by the current time just before
            // submitting.
            if (esData.time == 0) {
                esData.time = MonitorCallbackManager.getInstance().currentTimeSec();
            }

            ReportService.report2ES(esData);
        }
    }

    /**
     * Runs on caller threads and only posts messages, so every database write and upload happens
     * on the one looper of reportThread.
     */
    public static class ReportHelper {

        private HandlerThread reportThread;
        private ReportHandler handler;

        public ReportHelper() {
            reportThread = new HandlerThread("ReportHelper");
            reportThread.start();
            // HandlerThread.getLooper() waits until the started thread has prepared its looper, so
            // the handler must be built after start().
            handler = new ReportHandler(reportThread.getLooper());
        }

        public void insertDaBaiData(DaBaiBean daBaiBean) {
            // The insert message is queued before the report messages posted by report() below,
            // and the looper handles messages in order, so the new row is stored before cached
            // rows are read.
            Message.obtain(handler, ReportHandler.INSERT_DABAI_CODE,
                    daBaiBean).sendToTarget();
            if (!MonitorSP.isAutoReport()) {
                // 非自动汇报，直接立即上报
                report();
            }
        }

        public void insertESData(ESData esData) {
            Message.obtain(handler, ReportHandler.INSERT_ES_CODE, esData).sendToTarget();
            if (!MonitorSP.isAutoReport()) {
                // 非自动汇报，直接立即上报
                report();
            }
        }

        /**
         * Neither call waits; both uploads run later on the report thread, DaBai first because it
         * is queued first.
         */
        public void report() {
            handler.sendEmptyMessage(ReportHandler.REPORT_DABAI_MSG_CODE);
            handler.sendEmptyMessage(ReportHandler.REPORT_ES_MSG_CODE);
        }
    }

    /**
     * Handles every message on reportThread's looper, dispatching by msg.what; a message with an
     * unknown code is ignored.
     */
    public static class ReportHandler extends Handler {

        private static final int REPORT_DABAI_MSG_CODE = 1;
        private static final int INSERT_ES_CODE = 2;
        private static final int INSERT_DABAI_CODE = 3;
        private static final int DELETE_ES_CODE = 4;
        private static final int DELETE_DABAI_CODE = 5;
        private static final int REPORT_ES_MSG_CODE = 6;

        /**
         * Created lazily by checkLock() on the first database use and then kept for as long as the
         * handler exists.
         */
        private ProcessLock processLock;

        public ReportHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            if (msg.what == REPORT_DABAI_MSG_CODE) {
                reportDabai();
            } else if (msg.what == REPORT_ES_MSG_CODE) {
                reportES();
            } else if (msg.what == INSERT_ES_CODE) {
                insertESData((ESData) msg.obj);
            } else if (msg.what == INSERT_DABAI_CODE) {
                insertDaBaiData((DaBaiBean) msg.obj);
            } else if (msg.what == DELETE_ES_CODE) {
                // For the delete codes, obj is the id list passed to a report callback's
                // onSuccess; the cast is unchecked.
                deleteEsData((List<Long>) msg.obj);
            } else if (msg.what == DELETE_DABAI_CODE) {
                deleteDabaiData((List<Long>) msg.obj);
            }
        }

        /**
         * Creates the ProcessLock named monitor_database from the application in
         * BaseMonitorManager; every insert and delete calls this before acquire(), so the lock
         * exists by then.
         */
        private void checkLock() {
            if (processLock == null) {
                processLock = new ProcessLock(BaseMonitorManager.getApplication(), "monitor_database");
            }
        }

        public void insertDaBaiData(DaBaiBean daBaiBean) {
            if (daBaiBean == null) return;

            checkLock();
            // Holding the lock around each DAO call keeps other processes that use the same lock
            // name from touching the database at the same time.
            processLock.acquire();
            DaBaiDao.getInstance().insert(daBaiBean);
            processLock.release();

            // With auto report off, an upload of this channel is queued behind any messages
            // already waiting, so it reads the row just inserted.
            if (!MonitorSP.isAutoReport()) {
                // 立即发送上报
                sendEmptyMessage(REPORT_DABAI_MSG_CODE);
            }
        }

        public void insertESData(ESData esData) {
            if (esData == null) return;

            checkLock();
            processLock.acquire();
            ESDao.getInstance().insert(esData);
            processLock.release();

            if (!MonitorSP.isAutoReport()) {
                // 立即发送上报
                sendEmptyMessage(REPORT_ES_MSG_CODE);
            }
        }

        public void deleteEsData(List<Long> ids) {
            // A null or empty id list does nothing, and no lock is taken.
            if (ids != null && !ids.isEmpty()) {
                checkLock();
                processLock.acquire();
                ESDao.getInstance().deleteByIds(ids);
                processLock.release();
            }
        }

        public void deleteDabaiData(List<Long> ids) {
            if (ids != null && !ids.isEmpty()) {
                checkLock();
                processLock.acquire();
                DaBaiDao.getInstance().deleteByIds(ids);
                processLock.release();
            }
        }

        /**
         * Returning early when monitoring is off also skips the reschedule below, which ends the
         * polling chain until report() posts a new message.
         */
        private void reportDabai() {
            if (!MonitorSP.isOpenMonitor()) {
                return;
            }

            // On success the sent ids are posted back to this handler as a delete message, so
            // removal runs on the report thread whichever thread calls back; on error nothing is
            // deleted and the rows stay stored for a later upload.
            ReportChannelDaBai.getInstance().reportCachedData(new ReportChannel.ReportCallback() {
                @Override
                public void onSuccess(List<Long> ids) {
                    Message.obtain(ReportHandler.this, DELETE_DABAI_CODE, ids).sendToTarget();
                }

                @Override
                public void onError(List<Long> ids, ResponseErrorException e) {

                }
            });

            // 轮询上报
            if (MonitorSP.isAutoReport()) {
                // Scheduled as soon as the upload has been started rather than after its callback;
                // the delay comes from getNextInterval().
                sendEmptyMessageDelayed(REPORT_DABAI_MSG_CODE, BaseMonitorManager.getInstance().getNextInterval());
            }
        }

        private void reportES() {
            if (!MonitorSP.isOpenMonitor()) {
                return;
            }

            ReportChannelES.getInstance().reportCachedData(new ReportChannel.ReportCallback() {
                @Override
                public void onSuccess(List<Long> ids) {
                    Message.obtain(ReportHandler.this, DELETE_ES_CODE, ids).sendToTarget();
                }

                @Override
                public void onError(List<Long> ids, ResponseErrorException e) {

                }
            });

            // 轮询上报
            if (MonitorSP.isAutoReport()) {
                // Same polling as DaBai, but the delay comes from
                // getNextReportAlarmPlusInterval(), so the two channels can run on different
                // schedules.
                sendEmptyMessageDelayed(REPORT_ES_MSG_CODE, BaseMonitorManager.getInstance().getNextReportAlarmPlusInterval());
            }
        }
    }
}
