/*
 * Decides whether to show a system notification telling the user their position may be inaccurate,
 * based on matrix report events that may arrive in any process. receiveEvent handles an event
 * directly in the main process. In any other process it serializes the event to JSON and sends it
 * under EVENT_NAME to the ReportEventCallback that registerListener added in the main process.
 * handleInaccuratePositionEvent publishes each event, then runs a chain of filters that record a
 * metric for every outcome, and shows the notification only if all of them pass. The tip flag, the
 * lifetime close count and the 72-hour window state live in CourierCipStorage, and closeTip
 * updates them. tipStateSubject mirrors the tip flag for UI observers.
 */
package com.sankuai.sailor.baseadapter.extension.courier.matrix.manager;

import android.content.Context;

import com.dianping.base.push.pushservice.PushLogger;
import com.dianping.codelog.Utils.SailorUtils;
import com.meituan.banma.matrix.base.event.MatrixReportEvent;
import com.meituan.banma.matrix.utils.IotJson;
import com.sankuai.sailor.baseadapter.extension.courier.cipstorage.CourierCipStorage;
import com.sankuai.sailor.baseadapter.extension.courier.config.CourierConfig;
import com.sankuai.sailor.baseadapter.extension.courier.monitor.CourierMonitor;
import com.sankuai.sailor.baseadapter.extension.courier.push.NotificationHelper;
import com.sankuai.sailor.baseadapter.extension.courier.system.MultiProcessNotify;
import com.sankuai.sailor.infra.commons.utils.ProcessUtil2;
import com.rallavik.android.i18n.I18nFacade;
import com.rallavik.android.i18n.client.TextPackageManager;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.subjects.BehaviorSubject;

/**
 * Process-wide singleton; all persistent state is in CourierCipStorage, so separate processes
 * share it only through that storage.
 */
public final class InaccuratePositionManager {

    private static final String TAG = "MatrixInaccuratePositionManager";

    /**
     * Length of the close-count window in whole hours. It is compared against hour numbers
     * computed by dividing epoch milliseconds by 3,600,000.
     */
    private static final long WINDOW_HOURS = 72L;

    /**
     * Allowed reportMin values when the config key is absent, wrapped as the single-element list
     * [3].
     */
    private static final int DEFAULT_REPORT_MIN = 3;

    /**
     * Lifetime close limit used when "inaccuratePositionNoti/totalCount" is not configured.
     */
    private static final int DEFAULT_COUNT = 10;

    /**
     * Per-window close limit used when "inaccuratePositionNoti/count" is not configured.
     */
    private static final int DEFAULT_HOURS_COUNT = 3;

    private static final String EXT_KEY_JUMP_POINT_LABEL = "jumpPointLabel";

    private static final String EXT_KEY_REPORT_MIN = "reportMin";

    private static final String EVENT_NAME = "inaccuratePositionEvent";

    /**
     * Receives every non-null event that reaches the main-process handler, before any filter runs.
     * As a BehaviorSubject, it replays the latest event to each new subscriber.
     */
    public final BehaviorSubject<MatrixReportEvent> reportSubject = BehaviorSubject.create();

    /**
     * Starts as false and is overwritten with the stored flag by registerListener.
     */
    public final BehaviorSubject<Boolean> tipStateSubject = BehaviorSubject.create(false);

    /**
     * Translation client for the notification title and body; when no translation is available,
     * the English defaults passed in handleInaccuratePositionEvent are used.
     */
    public final TextPackageManager i18nClient = I18nFacade.getProductClient("7", "zte7ghmmjk");

    /**
     * Holder-class idiom: JVM class initialization creates INSTANCE on the first call, exactly
     * once, even across threads.
     */
    public static InaccuratePositionManager getInstance() {
        return InstanceHolder.INSTANCE;
    }

    public static final class InstanceHolder {
        public static final InaccuratePositionManager INSTANCE = new InaccuratePositionManager();
    }

    /**
     * Does nothing outside the main process, so forwarded events are only ever handled there. It
     * must run before sub-process events are sent, or those events have no listener. It first
     * restores the persisted tip flag, so observers see a tip that was still showing before a
     * restart.
     */
    public void registerListener() {
        if (!ProcessUtil2.isMainProcess(PushLogger.getContext())) {
            return;
        }
        boolean showTip = CourierCipStorage.getInstance().getInt("show_inaccurate_position_tip") == 1;
        tipStateSubject.onNext(showTip);
        MultiProcessNotify.getInstance().addListener(EVENT_NAME, new ReportEventCallback(this));
    }

    public void receiveEvent(MatrixReportEvent event) {
        if (event == null) {
            SailorUtils.logWarnWithTagCopy(TAG, "receiveEvent: event is null, skip");
            return;
        }
        if (ProcessUtil2.isMainProcess(PushLogger.getContext())) {
            SailorUtils.logWarnWithTagCopy(TAG, "receiveEvent: main process, handle directly");
            handleInaccuratePositionEvent(event);
        } else {
            SailorUtils.logWarnWithTagCopy(TAG, "receiveEvent: sub process, forwarding to main process");
            try {
                // If serialization fails, the failure is logged and the event is dropped rather
                // than handled locally.
                String eventStr = IotJson.toJson(event);
                MultiProcessNotify.send(eventStr, EVENT_NAME);
            } catch (Throwable e) {
                SailorUtils.logWarnFormattedThrowable(TAG, "serialize MatrixReportEvent failed", e);
            }
        }
    }

    public void handleInaccuratePositionEvent(MatrixReportEvent event) {
        if (event == null) {
            SailorUtils.logWarnWithTagCopy(TAG, "handleInaccuratePositionEvent: event is null, skip");
            return;
        }

        // Emitted before filtering, so subscribers see events even when no tip results from them.
        reportSubject.onNext(event);

        // 检查 jumpPointLabel 字段
        Map<String, Object> ext = event.ext;
        if (ext == null) {
            SailorUtils.logWarnWithTagCopy(TAG, "handleInaccuratePositionEvent: ext is null, skip");
            // reportFilterEvent takes the observed value, the limit (0 when no limit applies) and
            // a reason key.
            reportFilterEvent(0, 0, "ext_null");
            return;
        }
        // A Number is truncated by intValue, so 1.9 gives 1. A String must be a plain integer:
        // "1.0" throws NumberFormatException and leaves 0. A missing value or any other type also
        // stays 0 and is filtered out below.
        int jumpPointLabel = 0;
        Object jumpPointLabelObj = ext.get(EXT_KEY_JUMP_POINT_LABEL);
        if (jumpPointLabelObj instanceof Number) {
            jumpPointLabel = ((Number) jumpPointLabelObj).intValue();
        } else if (jumpPointLabelObj instanceof String) {
            try {
                jumpPointLabel = Integer.parseInt((String) jumpPointLabelObj);
            } catch (NumberFormatException ignored) {
            }
        }
        if (jumpPointLabel != 1) {
            SailorUtils.logWarnWithTagCopy(TAG, "handleInaccuratePositionEvent: jumpPointLabel=" + jumpPointLabel + ", not 1, skip");
            reportFilterEvent(jumpPointLabel, 0, "jump_point_label_not_1");
            return;
        }

        // 检查 reportMin 字段
        int reportMin = 0;
        // Parsed the same way as jumpPointLabel, so a missing or unparseable value becomes 0.
        Object reportMinObj = event.ext.get(EXT_KEY_REPORT_MIN);
        if (reportMinObj instanceof Number) {
            reportMin = ((Number) reportMinObj).intValue();
        } else if (reportMinObj instanceof String) {
            try {
                reportMin = Integer.parseInt((String) reportMinObj);
            } catch (NumberFormatException ignored) {
            }
        }
        // Reads a JSON integer list from config. With the default [3], reportMin 3 passes and
        // reportMin 5 is filtered out.
        List<Integer> allowedReportMins = CourierConfig.getInstance().getObject(
                "inaccuratePositionNoti/reportMin",
                new IntegerListTypeToken().getType(),
                Arrays.asList(DEFAULT_REPORT_MIN));
        if (allowedReportMins == null || !allowedReportMins.contains(reportMin)) {
            SailorUtils.logWarnWithTagCopy(TAG, "handleInaccuratePositionEvent: reportMin=" + reportMin + " not in config list=" + allowedReportMins + ", skip");
            reportFilterEvent(reportMin, 0, "report_min_not_in_list");
            return;
        }

        // 是否已经显示了提示
        int tipState = CourierCipStorage.getInstance().getInt("show_inaccurate_position_tip");
        // Prevents a second notification while one is still marked as shown. Only closeTip clears
        // the flag.
        if (tipState == 1) {
            SailorUtils.logWarnWithTagCopy(TAG, "handleInaccuratePositionEvent: tip is already showing, skip");
            reportFilterEvent(tipState, 0, "tip_already_showing");
            return;
        }

        // 检查是否超过总次数
        int closeCount = CourierCipStorage.getInstance().getInt("inaccurate_position_tip_close_count");
        int totalCountLimit = CourierConfig.getInstance()
                .getInt(DEFAULT_COUNT, "inaccuratePositionNoti/totalCount");
        if (closeCount >= totalCountLimit) {
            SailorUtils.logWarnWithTagCopy(TAG, "handleInaccuratePositionEvent: closeCount=" + closeCount + " >= totalCountLimit=" + totalCountLimit + ", skip");
            reportFilterEvent(closeCount, totalCountLimit, "total_count_limit");
            return;
        }

        // 检查72h窗口内最大次数
        int countLimit = CourierConfig.getInstance()
                .getInt(DEFAULT_HOURS_COUNT, "inaccuratePositionNoti/count");
        // Hour number at which the current close window began, written by closeTip.
        long closeTimeHours = CourierCipStorage.getInstance().getLong("inaccurate_position_tip_close_time");
        int hoursCloseCount = CourierCipStorage.getInstance().getInt("inaccurate_position_tip_close_hours_count");
        // Uses the device clock, unlike the ServerClock time used elsewhere in this package.
        long currentTimeHours = System.currentTimeMillis() / (1000L * 60 * 60);
        long hoursDiff = currentTimeHours - closeTimeHours;
        // Blocks only while the window is open and the limit has been reached. Example: a window
        // starts at hour 1000 and the limit is 3. At hour 1072 the difference is 72, which is
        // within the window, so 3 closes block the tip. At hour 1073 the tip passes even though
        // the stored count is still 3, because that count is reset only by the next closeTip.
        if (hoursDiff <= WINDOW_HOURS && hoursCloseCount >= countLimit) {
            SailorUtils.logWarnWithTagCopy(TAG, "handleInaccuratePositionEvent: within 72h window, closeHoursCount=" + hoursCloseCount + " >= hoursCountLimit, skip");
            reportFilterEvent(hoursCloseCount, countLimit, "hours_count_limit");
            return;
        }

        // 所有检查都通过，执行显示逻辑
        SailorUtils.logWarnWithTagCopy(TAG, "handleInaccuratePositionEvent: all checks passed, show tip");
        // The success path also records a metric, with value 1 and reason show_tip.
        reportFilterEvent(1, 0, "show_tip");
        // The flag is stored before the notification is shown, so events arriving meanwhile stop
        // at the tip_already_showing check.
        CourierCipStorage.getInstance().put("show_inaccurate_position_tip", 1);
        tipStateSubject.onNext(true);
        Context context = PushLogger.getContext();
        String title = i18nClient.translateOrDefault(
                "Keeta_D_display_the_current_RzDX",
                "The location is not accurate?");
        String content = i18nClient.translateOrDefault(
                "Keeta_D_It_s_because_probably_pqHM",
                "If you encounter an inaccurate positioning display issue, it may be because the GPS is interfered with. You can try leaving the current area or restarting the positioning switch.");
        NotificationHelper.showNotification(context, title, content);
    }

    /**
     * Counts a dismissal: increments the lifetime count, updates the 72-hour window, then clears
     * the tip flag. Example: window start 1000, current hour 1050, window count 2 gives count 3.
     * At hour 1080 the difference is 80, so a new window starts at 1080 with count 1.
     */
    public void closeTip() {
        SailorUtils.logWarnWithTagCopy(TAG, "closeInaccuratePositionTip: called");

        int closeCount = CourierCipStorage.getInstance().getInt("inaccurate_position_tip_close_count");
        CourierCipStorage.getInstance().put("inaccurate_position_tip_close_count", closeCount + 1);
        SailorUtils.logWarnWithTagCopy(TAG, "closeInaccuratePositionTip: SP_INACCURATE_POSITION_TIP_CLOSE_COUNT after=" + (closeCount + 1));

        long currentTimeHours = System.currentTimeMillis() / (1000L * 60 * 60);
        long closeTimeHours = CourierCipStorage.getInstance().getLong("inaccurate_position_tip_close_time");
        long hoursDiff = currentTimeHours - closeTimeHours;

        boolean withinWindow = hoursDiff <= WINDOW_HOURS;
        SailorUtils.logWarnWithTagCopy(TAG, "closeInaccuratePositionTip: currentTimeHours=" + currentTimeHours + ", SP_INACCURATE_POSITION_TIP_CLOSE_TIME=" + closeTimeHours + ", withinWindow=" + withinWindow);

        if (withinWindow) {
            int hoursCloseCount = CourierCipStorage.getInstance().getInt("inaccurate_position_tip_close_hours_count");
            CourierCipStorage.getInstance().put("inaccurate_position_tip_close_hours_count", hoursCloseCount + 1);
            SailorUtils.logWarnWithTagCopy(TAG, "closeInaccuratePositionTip: within window, SP_INACCURATE_POSITION_TIP_CLOSE_HOURS_COUNT after=" + (hoursCloseCount + 1));
        } else {
            SailorUtils.logWarnWithTagCopy(TAG, "closeInaccuratePositionTip: out of window, reset SP_INACCURATE_POSITION_TIP_CLOSE_TIME=" + currentTimeHours + ", SP_INACCURATE_POSITION_TIP_CLOSE_HOURS_COUNT=1");
            CourierCipStorage.getInstance().put("inaccurate_position_tip_close_time", currentTimeHours);
            CourierCipStorage.getInstance().put("inaccurate_position_tip_close_hours_count", 1);
        }

        SailorUtils.logWarnWithTagCopy(TAG, "closeInaccuratePositionTip: reset SP_SHOW_INACCURATE_POSITION_TIP=0");
        // Clearing the flag lets the next qualifying event show the tip again, subject to the
        // count limits.
        CourierCipStorage.getInstance().put("show_inaccurate_position_tip", 0);
        tipStateSubject.onNext(false);
    }

    /**
     * New subscribers immediately get the current state from the BehaviorSubject. Repeated
     * identical values, such as false emitted again by registerListener, are suppressed. Delivery
     * happens on the Android main thread.
     */
    public Observable<Boolean> observeTipState() {
        return tipStateSubject.distinctUntilChanged()
                .asObservable()
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * The meaning of code depends on reason: it holds the label, reportMin, tip flag or close
     * count being checked, or 1 for show_tip. Each call records one "inaccuratePositionFilter"
     * metric with value 1.0.
     */
    public static void reportFilterEvent(int code, int configValue, String reason) {
        Map<String, String> extra = new HashMap<>();
        extra.put("filter_reason", reason);
        extra.put("current_value", String.valueOf(code));
        extra.put("limit_value", String.valueOf(configValue));
        CourierMonitor.getInstance().reportMetric("inaccuratePositionFilter", 1.0f, extra);
    }

}
