/*
 * Singleton that gathers three first-seen scan times for BLE and beacon signals, plus the current
 * filter settings, and reports them to Babel under the snapshot tag. Each setter stores its value
 * and calls report() as soon as all three timestamps differ from the -1 sentinel. The reporting
 * flag then blocks any further report until reset() clears it and restores the timestamps to -1.
 * The filter options are only copied into the log here and are not applied.
 */
package com.meituan.android.common.locate.platform.logs;

import com.meituan.android.common.locate.platform.babel.BabelReporter;
import com.meituan.android.common.locate.provider.AppContextHolder;
import com.meituan.android.common.locate.reporter.ReportConfig;
import com.meituan.android.common.sniffer.util.GsonUtil;
import com.meituan.android.common.locate.util.LogUtils;

import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * 封装ble数据的上报
 */
public class BleDataWrapper extends BaseDataWrapper {

    /**
     * 收到的第一个ble信号的time
     */
    private long bleFirst = -1;
    /**
     * 收到的第一个beacon信号的time
     */
    private long beaconFirst = -1;
    /**
     * 第一个合法信号的扫描时间
     */
    private long firstValidTime = -1;
    /**
     * 第一个合法信号是否为BEACON
     */
    private boolean isBeacon;
    /**
     * 防止并发冲突，保证数据上报的唯一性
     */
    private volatile AtomicBoolean reporting = new AtomicBoolean();
    /**
     * 用于控制上报的过滤器Rssi的值
     */
    private int filterSmallRssi;
    /**
     * 用于控制上报的是否过滤掉扫描到的名称不可用的ble
     */
    private boolean filterNoNameBle;

    private BleDataWrapper() {
    }

    public static BleDataWrapper getInstance() {
        return SingletonHolder.getInstance();
    }

    /**
     * Call this before a new measurement round. Without it, report() stays blocked after the first
     * successful compare-and-set, and the old timestamps remain set.
     */
    public void reset() {
        reporting.set(false);
        bleFirst = -1;
        beaconFirst = -1;
        firstValidTime = -1;
    }

    @Override
    public void report() {
        // A disabled config returns before the flag is touched, so a later call can still report
        // once the config is turned on.
        if (!ReportConfig.getInstance(AppContextHolder.getContext()).isBleReportOpen()) {
            return;
        }
        // Only the first caller that flips the flag from false to true goes on. The flag stays
        // true even if building or sending the log throws below.
        if (!reporting.compareAndSet(false, true)) {
            return;
        }
        try {
            ConcurrentHashMap<String, String> log = new ConcurrentHashMap<>();
            // The common fields are filled first, so the BLE keys put afterwards win on any name
            // clash.
            super.fillCommonData(log);
            log.put("ble_first", String.valueOf(bleFirst));
            log.put("beacon_first", String.valueOf(beaconFirst));
            log.put("first_valid_time", String.valueOf(firstValidTime));
            log.put("is_beacon", String.valueOf(isBeacon));
            log.put("filterSmallRssiBle", String.valueOf(filterSmallRssi));
            log.put("isFilterNoNameBle", String.valueOf(filterNoNameBle));
            BabelReporter.report("maplocatesdksnapshot", log);
            LogUtils.log("ble_data:" + GsonUtil.getGson().toJson(log));
        } catch (Exception e) {
            LocateLogger.logWithLevel(new StringBuilder("BleDataWrapper::exception")
                    .append(e.getMessage())
                    .toString(), 3);
        }
    }

    public void setFilterOptions(int filterSmallRssi, boolean filterNoNameBle) {
        this.filterSmallRssi = filterSmallRssi;
        this.filterNoNameBle = filterNoNameBle;
    }

    public void setBeaconFirst(long beaconFirst) {
        this.beaconFirst = beaconFirst;
        // The parameter shadows the field, so this check sees the new value. Whichever of the
        // three setters completes the set triggers the report.
        if (bleFirst != -1 && beaconFirst != -1 && firstValidTime != -1) {
            report();
        }
    }

    public void setBleFirst(long bleFirst) {
        this.bleFirst = bleFirst;
        if (bleFirst != -1 && beaconFirst != -1 && firstValidTime != -1) {
            report();
        }
    }

    public void setFirstValidTime(long firstValidTime, boolean isBeacon) {
        this.firstValidTime = firstValidTime;
        this.isBeacon = isBeacon;
        if (bleFirst != -1 && beaconFirst != -1 && firstValidTime != -1) {
            report();
        }
    }

    private static final class SingletonHolder {
        private static final BleDataWrapper instance = new BleDataWrapper();

        public static BleDataWrapper getInstance() {
            return instance;
        }
    }
}
