/*
 * Answers the helmet library's configuration queries. Most switches and feature flags are fixed
 * constants, while user id, work state and location come from the courier model and the location
 * service. Log messages and count reports are forwarded to the app's logger and monitor, and the
 * URL-loading, low-power and Bluetooth-dialog hooks do nothing.
 */
package com.sankuai.sailor.helmet;

import android.content.Context;
import android.text.TextUtils;
import android.util.Pair;

import androidx.annotation.NonNull;

import com.dianping.codelog.Utils.SailorUtils;
import com.meituan.banma.smarthelmet.IHelmetConfig;
import com.sankuai.sailor.baseadapter.extension.courier.locate.CourierLocationService;
import com.sankuai.sailor.baseadapter.extension.courier.locate.bean.LocationInfo;
import com.sankuai.sailor.baseadapter.extension.courier.monitor.CourierMonitor;
import com.sankuai.sailor.homepage.api.bean.CourierInfo;
import com.sankuai.sailor.homepage.api.model.CourierManageModel;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class HelmetConfigImpl implements IHelmetConfig {

    private static final String BT_MODE_DESCRIBE = "";

    @Override
    public final List<String> helmetNameList() {
        return Collections.emptyList();
    }

    @Override
    public final boolean isNewHelmetFeedbackDegrade() {
        return true;
    }

    @Override
    public final boolean isBtAudioPlayModeDegrade() {
        return true;
    }

    /**
     * Fixed switch values: reporting, offline reporting and auto-connect at launch return 1, while
     * the report interval and the history-data switch return 0.
     */
    @Override
    public final int getIotReportInterval() {
        return 0;
    }

    @Override
    public final int getReportSwitch() {
        return 1;
    }

    @Override
    public final int getHelmetHistoryDataSwitch() {
        return 0;
    }

    @Override
    public final int getOfflineReportSwitch() {
        return 1;
    }

    @Override
    public final int getLaunchAutoConnectSwitch() {
        return 1;
    }

    @Override
    public final long getUserId() {
        // The courier id from the shared courier model serves as the helmet user id.
        return CourierManageModel.getInstance().getCourierId();
    }

    @Override
    public final String getCurrentBtModeDescribe() {
        return BT_MODE_DESCRIBE;
    }

    @Override
    public final void helmetLowPower() {

    }

    /**
     * Returns true only when a courier exists, is not working and has zero unfinished tasks; with
     * no courier it returns false.
     */
    @Override
    public final boolean isCheckStop() {
        CourierInfo courierInfo = CourierManageModel.getInstance().getCourier();
        if (courierInfo == null) {
            return false;
        }
        return !CourierManageModel.getInstance().isWorking() && CourierManageModel.getInstance().getCourier().unFinishedTasksCount == 0;
    }

    @Override
    public final void loadURL(@NonNull Context context, String url) {

    }

    @Override
    public final void loadInnerH5(@NonNull Context context, String url) {

    }

    @Override
    public final void logMessage(String tag, String msg) {
        SailorUtils.logWarnWithTagCopy(tag, msg);
    }

    @Override
    public final Map<String, String> getStatsKeys() {
        return Collections.emptyMap();
    }

    /**
     * Null or empty keys are not reported; otherwise the params are passed to the monitor as
     * given.
     */
    @Override
    public final void report(String key, HashMap<String, String> params) {
        if (!TextUtils.isEmpty(key)) {
            CourierMonitor.getInstance().reportCount(key, params);
        }
    }

    /**
     * The pair holds latitude first, then longitude; null comes back when there is neither a
     * current nor a cached fix.
     */
    @Override
    public final Pair<Double, Double> getLatAndLng() {
        LocationInfo location = CourierLocationService.getInstance().getLocationOrCached();
        if (location != null) {
            return new Pair<>(location.getLatitude(), location.getLongitude());
        }
        return null;
    }

    @Override
    public final void openBleOpenDialog() {
    }
}
